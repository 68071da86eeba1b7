/*
 * Small contracts between lists and their adapters: BaseRecycleAdapter fulfils Adapter, and
 * BaseRecycleView calls GridLayout when it sets up a grid.
 */
package vn.lordarel.cashiers.ui.custom.recycle

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * What screens and helpers need of a list without knowing its adapter class.
 */
interface RecycleContract {

    /** Implemented by BaseRecycleAdapter. */
    interface Adapter {
        fun reloadAll()
        fun updateItem(position: Int)
        fun updateItem(position: Int, isScroll: Boolean)
        fun insertItem(position: Int, item: Any)
    }

    /** An adapter whose rows span the grid differently (e.g. group headers over the whole width). */
    interface GridLayout {
        /**
         * Called with the span count just computed, after the GridLayoutManager is set, so the
         * adapter can size its rows against that count.
         */
        fun handlerSpanCount(recyclerView: RecyclerView, spanCount: Int)
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
