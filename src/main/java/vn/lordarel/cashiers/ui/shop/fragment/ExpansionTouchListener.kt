/*
 * Collapses the given expansion panel, animated, when a touch starts on the view.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import android.view.MotionEvent
import android.view.View
import com.github.florent37.expansionpanel.ExpansionLayout

internal class ExpansionTouchListener(private val layout: ExpansionLayout) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            layout.collapse(true)
        }
        // Returning true consumes every event, including moves and ups.
        return true
    }
}
