/*
 * An AdapterDelegate that claims every LoadMore row of the list and gives it the item_load_more
 * layout. The row carries no data, so binding does nothing.
 */
package vn.lordarel.cashiers.ui.custom.progress.delegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore

/**
 * Draws the LoadMore row, a turning progress circle, at the end of a list while its next page is fetched.
 */
class LoadMoreAdapterDelegate(private val activity: Activity) : AdapterDelegate<List<Any>>() {

    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is LoadMore

    /**
     * Inflated against the parent so that its layout params apply, but not attached, because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(activity.layoutInflater.inflate(R.layout.item_load_more, parent, false))

    /**
     * Every LoadMore row looks the same, so there is nothing to set on bind.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
