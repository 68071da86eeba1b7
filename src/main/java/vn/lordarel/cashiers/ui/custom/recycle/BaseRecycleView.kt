/*
 * Each init call clears the item decorations, sets a new layout manager, adds one SpaceDecoration
 * when space is positive, and builds the endless scroll listener again for that manager. The
 * paging callback stored by setOnEndlessScrolling survives these calls, so the init functions and
 * setOnEndlessScrolling may come in either order. Calling an init function again replaces the
 * layout rather than adding to it.
 */
package vn.lordarel.cashiers.ui.custom.recycle

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import vn.lordarel.cashiers.ui.custom.recycle.listener.StartSnapHelper
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.EndlessRecyclerViewScrollListener
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling

/**
 * The app's RecyclerView: the init* functions set its layout (with `space` pixels between rows or cells), and
 * setOnEndlessScrolling pages it, whatever layout it has when the list is scrolled.
 */
class BaseRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Kept so that each new layout manager can get a new listener built around it.
     */
    private var onEndlessScrolling: OnEndlessScrolling? = null
    /**
     * The listener now on the list; it is removed before a new one is added, so at most one is
     * attached.
     */
    private var endlessListener: EndlessRecyclerViewScrollListener? = null

    fun initLinearLayoutManager(space: Int = 0, isHorizontal: Boolean = false, isReverse: Boolean = false) {
        // Without this, spacing from an earlier init would add to the new spacing.
        removeItemDecor()
        layoutManager = LinearLayoutManager(context, if (isHorizontal) HORIZONTAL else VERTICAL, isReverse)
        if (space > 0) addItemDecoration(SpaceDecoration(space))
        attachEndlessListener()
    }

    /**
     * A grid of `column` cells across (rows across when isHorizontal); with no column count, as many cells of
     * sizeItem pixels as the width holds.
     */
    fun initGridLayoutManager(
        space: Int,
        column: Int,
        sizeItem: Int,
        isHorizontal: Boolean = false,
        isReverse: Boolean = false
    ) {
        removeItemDecor()
        // The view's width is 0 before layout, so the screen width is used then.
        val width = if (width > 0) width else resources.displayMetrics.widthPixels
        // With no column count, a width of 1080, sizeItem 200 and space 16 give 1080 / 216 = 5
        // columns. A width smaller than one cell still gives 1 column, and the inner maxOf keeps a
        // zero or negative cell size from dividing by zero.
        val spanCount = if (column > 0) column else maxOf(1, width / maxOf(1, sizeItem + space))
        layoutManager = GridLayoutManager(context, spanCount, if (isHorizontal) HORIZONTAL else VERTICAL, isReverse)
        // After the spacing is set, an adapter that implements RecycleContract.GridLayout is told
        // the span count. The adapter must already be set before this call to hear it.
        if (space > 0) addItemDecoration(SpaceDecoration(space))
        (adapter as? RecycleContract.GridLayout)?.handlerSpanCount(this, spanCount)
        attachEndlessListener()
    }

    /** Rows of cells that wrap to the next line when full. */
    fun initFlexboxLayoutManager() {
        removeItemDecor()
        // No SpaceDecoration is added here, so this layout has no spacing.
        layoutManager = FlexboxLayoutManager(context).apply { flexWrap = FlexWrap.WRAP }
        attachEndlessListener()
    }

    fun removeItemDecor() {
        // Removes index 0 until none are left, since each removal shifts the rest down.
        while (itemDecorationCount > 0) removeItemDecorationAt(0)
    }

    fun attachStartSnapHelper(snapHelper: StartSnapHelper) {
        // SnapHelper.attachToRecyclerView throws when an OnFlingListener is already set, so any
        // earlier one, such as a previous snap helper, is cleared first.
        onFlingListener = null
        snapHelper.attachToRecyclerView(this)
    }

    fun setOnEndlessScrolling(onEndlessScrolling: OnEndlessScrolling) {
        this.onEndlessScrolling = onEndlessScrolling
        attachEndlessListener()
    }

    /** Forgets the pages counted so far, so paging starts again from the first page. */
    fun resetEndlessScrolling() {
        endlessListener?.resetState()
    }

    private fun attachEndlessListener() {
        // There is nothing to attach until setOnEndlessScrolling has been called.
        val listener = onEndlessScrolling ?: return
        endlessListener?.let { removeOnScrollListener(it) }
        // GridLayoutManager is tested before LinearLayoutManager, which it extends, so a grid gets
        // the grid constructor; in the other order it would be smart cast to LinearLayoutManager.
        // Any other manager gets no paging.
        endlessListener = when (val manager = layoutManager) {
            is GridLayoutManager -> EndlessListener(manager, listener)
            is LinearLayoutManager -> EndlessListener(manager, listener)
            is StaggeredGridLayoutManager -> EndlessListener(manager, listener)
            is FlexboxLayoutManager -> EndlessListener(manager, listener)
            else -> null
        }
        endlessListener?.let { addOnScrollListener(it) }
    }

    /**
     * Passes each onLoadMore of the scroll listener straight to loadNextPage. There is one
     * constructor for each manager type the superclass accepts.
     */
    private class EndlessListener : EndlessRecyclerViewScrollListener {
        private val listener: OnEndlessScrolling

        constructor(manager: GridLayoutManager, listener: OnEndlessScrolling) : super(manager) {
            this.listener = listener
        }

        constructor(manager: LinearLayoutManager, listener: OnEndlessScrolling) : super(manager) {
            this.listener = listener
        }

        constructor(manager: StaggeredGridLayoutManager, listener: OnEndlessScrolling) : super(manager) {
            this.listener = listener
        }

        constructor(manager: FlexboxLayoutManager, listener: OnEndlessScrolling) : super(manager) {
            this.listener = listener
        }

        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            listener.loadNextPage(page, totalItemsCount, view)
        }
    }

    /** Half the space on each side of a cell, so neighbours stand `space` apart. */
    private class SpaceDecoration(private val space: Int) : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // A space of 15 gives 7 on the left and top and 8 on the right and bottom, so two
            // neighbours stand 8 + 7 = 15 apart. Cells at the edges keep a half-space margin to
            // the list.
            val half = space / 2
            outRect.set(half, half, space - half, space - half)
        }
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
