/*
 * Collapses the given expansion panel, with animation, as soon as a touch starts on the view it is
 * attached to.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import android.view.MotionEvent
import android.view.View

import com.github.florent37.expansionpanel.ExpansionLayout

internal class CollapseOnTouchListener(private val product_expansionLayout: ExpansionLayout) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                product_expansionLayout.collapse(true)
            }
        }
        // Returning true consumes every touch event, so the view's own touch handling never runs.
        return true
    }
}
