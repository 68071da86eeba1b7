/*
 * Renders GroupMember items as rows in a RecyclerView list that the AdapterDelegates library
 * shares between several delegates. Each row shows the group's text and opens the group through
 * the itemClick callback. It also shows how many suppliers the group has. That count is fetched on
 * demand from DataManager the first time a group is bound, then stored on the GroupMember itself
 * so later binds reuse it. Each ViewHolder holds at most one count request, and rebinding the
 * holder cancels that request.
 */
package vn.lordarel.cashiers.ui.groupsupplier.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

/**
 * The activity supplies both the inflater and the string resource used in the count label.
 * itemClick receives the holder's position at click time together with the bound group.
 */
class SupplierGroupDelegate(val activity: Activity, private val mDataManager: DataManager, private val itemClick: (position: Int, item: GroupMember) -> Unit) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_supplier_group, parent, false), itemClick)
    }

    /**
     * The adapter routes a position here only when its item is a GroupMember, so the casts in
     * binding cannot fail for routed items.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is GroupMember
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).binOrder(items[position] as GroupMember)
    }

    inner class ViewHolder(val view: View, private val itemClick: (position: Int, item: GroupMember) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * Holds the count request for the group currently bound, or null before any fetch.
         */
        private var countRequest: CompositeDisposable? = null

        /**
         * Selection is set once per holder, because binding never changes it.
         */
        init {
            view.findViewById<TextView>(R.id.tvNameGroupSupplier).isSelected = true
            view.findViewById<TextView>(R.id.tvQuantityGroupSupplier).isSelected = true
        }

        fun binOrder(supplierGroup: GroupMember) {
            // Cancels a fetch started for a group this recycled holder showed before, so that a
            // late result cannot write another group's count into this row.
            countRequest?.clear()
            view.findViewById<TextView>(R.id.tvNameGroupSupplier).text = supplierGroup.text
            // adapterPosition is read when the click happens, not when the row is bound, so it
            // follows later moves of the row.
            itemView.setOnClickListener { itemClick(adapterPosition, supplierGroup) }
            if (supplierGroup.countSupplier == null) {
                // count not loaded yet: show a placeholder and cache the fetched count on the group
                view.findViewById<TextView>(R.id.tvQuantityGroupSupplier).text = "---"
                getCountSupplier(supplierGroup.id) {
                    // Caching the count makes every later bind of this group take the else branch
                    // without a new request.
                    supplierGroup.countSupplier = it
                    view.findViewById<TextView>(R.id.tvQuantityGroupSupplier).text = "${formatPriceTimeDescription(it)} ${activity.getString(R.string.nha_cung_cap).toLowerCase()}"
                }
            } else {
                view.findViewById<TextView>(R.id.tvQuantityGroupSupplier).text = "${formatPriceTimeDescription(supplierGroup.countSupplier!!)} ${activity.getString(R.string.nha_cung_cap).toLowerCase()}"
            }
        }

        /**
         * Starts a fresh CompositeDisposable for each request and stores it in countRequest so
         * that the next bind can cancel it. Results arrive on the main thread because action
         * updates views. An error reports 0, which the caller caches, so a failed group shows 0
         * and is not fetched again.
         */
        private fun getCountSupplier(idGroup: Int, action: (count: Int) -> Unit) {
            val disposable = CompositeDisposable()
            countRequest = disposable
            disposable.add(mDataManager.getSupplierList(SearchPage(offset = 0), 2, idGroup)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribeBy(
                            onNext = { action(it.count) },
                            onError = {
                                action(0)
                                disposable.clear()
                            },
                            onComplete = { disposable.clear() }))
        }

    }
}
