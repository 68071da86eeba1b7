/*
 * Keeps an activity's first content child sized to the visible window frame, for example when the
 * soft keyboard opens or closes. addListener attaches a global-layout listener, and removeListener
 * detaches it. On each layout pass the listener re-reads the visible frame and resizes the child
 * only when the usable height has changed.
 */
package vn.lordarel.cashiers.ui.basic

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

class SoftInputAssist(activity: Activity) {

    private var contentContainer: ViewGroup
    private var rootView: View? = null
    private var rootViewLayout: FrameLayout.LayoutParams? = null
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always resizes.
     */
    private var usableHeightPrevious: Int = 0

    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        possiblyResizeChildOfContent()
    }

    private val contentAreaOfWindowBounds = Rect()

    init {
        contentContainer = activity.findViewById(android.R.id.content)
        rootView = contentContainer.getChildAt(0)
        // Assumes android.R.id.content has a first child whose layout params are
        // FrameLayout.LayoutParams; otherwise the cast throws during construction.
        rootViewLayout = rootView!!.layoutParams as FrameLayout.LayoutParams
    }

    fun addListener() {
        rootView!!.viewTreeObserver.addOnGlobalLayoutListener(listener)

    }

    fun removeListener() {
        // Must receive the same listener instance that addListener attached, which is why it is
        // held in a field.
        rootView!!.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    // Fits the root view to the visible window area whenever that area's height changes (e.g. soft keyboard shown or hidden).
    private fun possiblyResizeChildOfContent() {

        contentContainer.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds)
        val usableHeightNow = contentAreaOfWindowBounds.height()
        if (usableHeightNow != usableHeightPrevious) {
            rootViewLayout!!.height = contentAreaOfWindowBounds.height()
            rootView!!.layout(
                contentAreaOfWindowBounds.left,
                contentAreaOfWindowBounds.top,
                contentAreaOfWindowBounds.right,
                contentAreaOfWindowBounds.bottom
            )
            rootView!!.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }
}
