/*
 * Collapses the given expansion layout, with animation, as soon as a touch starts on the view.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import android.view.MotionEvent
import android.view.View

import com.github.florent37.expansionpanel.ExpansionLayout

internal class ExpansionTouchListener(private val layout: ExpansionLayout) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            layout.collapse(true)
        }
        // Returning true consumes every touch event, so the view's own touch handling does not
        // run.
        return true
    }
}
