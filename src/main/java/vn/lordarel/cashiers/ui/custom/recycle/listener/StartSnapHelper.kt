/*
 * Changes where a fling settles: findSnapView picks the row to align for linear lists, and
 * calculateDistanceToFinalSnap returns how far to scroll so that row's start meets the list's
 * padded start edge. For other layout managers the superclass still picks the view, but that view
 * is also brought to the start.
 */
package vn.lordarel.cashiers.ui.custom.recycle.listener

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a fling to the start of the list: the first row that shows at least half of itself comes to the edge.
 */
class StartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // A negative value scrolls back: a row whose start is 30 px before the padded edge
            // gives -30.
            out[0] = distanceToStart(targetView, OrientationHelper.createHorizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, OrientationHelper.createVerticalHelper(layoutManager))
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)
        val first = layoutManager.findFirstVisibleItemPosition()
        // An empty list has nothing to snap.
        if (first == RecyclerView.NO_POSITION) return null
        // At the end of the list nothing more can come to the start.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val view = layoutManager.findViewByPosition(first) ?: return null
        // With a row 200 px high whose end sits at 120, more than half of it (100) shows, so the
        // list snaps back to it. With its end at 80, the next row is taken instead.
        return if (helper.getDecoratedEnd(view) >= helper.getDecoratedMeasurement(view) / 2 && helper.getDecoratedEnd(view) > 0) {
            view
        } else {
            // Null when that row isn't laid out, and then no snap happens.
            layoutManager.findViewByPosition(first + 1)
        }
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
        helper.getDecoratedStart(targetView) - helper.startAfterPadding
}
