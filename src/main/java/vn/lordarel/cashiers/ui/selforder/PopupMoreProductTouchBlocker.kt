/*
 * Returns true from onTouch for every event, so its view consumes all touches.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch event.
 */
internal object PopupMoreProductTouchBlocker : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
