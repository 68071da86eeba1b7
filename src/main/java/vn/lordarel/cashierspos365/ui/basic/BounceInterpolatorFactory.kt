/*
 * Shared function object with no state that supplies bounce interpolators to whoever invokes it,
 * always with the fixed shape set in invoke.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.anim.BounceInterpolator

/**
 * Each call builds a new interpolator with amplitude 0.2 and frequency 20.
 */
object BounceInterpolatorFactory : Lambda<BounceInterpolator>(0), Function0<BounceInterpolator> {
    override fun invoke() = BounceInterpolator(0.2, 20.toDouble())
}
