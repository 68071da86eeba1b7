/*
 * Computes 1 − e^(−t/amplitude)·cos(frequency·t). At t = 0 it gives 0, and it rises above 1
 * wherever the cosine is negative.
 */
package vn.lordarel.cashiers.anim

import android.view.animation.Interpolator

/**
 * A damped spring: overshoots and settles back, amplitude giving how long the bounce lasts and
 * frequency how many swings it makes.
 */
class BounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {

    override fun getInterpolation(time: Float): Float =
        (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1).toFloat()
}
