/*
 * The callback that BaseRecycleView's scroll listener calls from onLoadMore; the page number comes
 * from that listener's own count.
 */
package vn.lordarel.cashiers.ui.custom.recycle.loadmore

import androidx.recyclerview.widget.RecyclerView

/**
 * Paging of a BaseRecycleView: loadNextPage is called when the list is scrolled near its end, with the number of
 * rows it holds (the offset of the next page); resetEndless starts the list again from its first page.
 */
interface OnEndlessScrolling {
    fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView)
    fun resetEndless()
}
