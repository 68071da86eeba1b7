/*
 * Tints both the thumb and the track with one two-state colour list, built from app colour
 * resources when the switch is created.
 */
package vn.lordarel.cashiers.ui.custom.switch_

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import vn.lordarel.cashiers.R

/**
 * A switch in the app's colours: the primary colour when on, grey when off.
 */
class SwitchCustomColor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs) {

    init {
        // States are matched in order and the empty set matches anything, so it must come last;
        // placed first, it would keep the switch grey when on.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val on = ContextCompat.getColor(context, R.color.primaryColor)
        val off = ContextCompat.getColor(context, R.color.greyish)
        thumbTintList = ColorStateList(states, intArrayOf(on, off))
        trackTintList = ColorStateList(states, intArrayOf(on, off))
    }
}
