/*
 * Adapter delegate that claims every Product entry in a mixed item list. It builds that entry's
 * row view from item_products_order_stock and keeps the selection listener on each ViewHolder.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amulyakhare.textdrawable.TextDrawable
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2

class ProductChooseOrderStockAdapterDelegate(private val activity: Activity, private val listener: (Product) -> Unit, private val preferencesHelper: PreferencesHelper) :
        AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater
    private var mCacheViewAnimation: View? = null
    lateinit var charTextDrawable: TextDrawable

    /**
     * The inflater is taken once from the activity and reused for every view holder this delegate
     * creates.
     */
    init {
        mInflater = activity.layoutInflater
    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row itself. The
     * listener given to this delegate is stored on the new holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            ViewHolder(mInflater.inflate(R.layout.item_products_order_stock, parent, false),
                    listener)

    /**
     * Decides by type alone, so any position holding a Product comes here, while other entries
     * fall to other registered delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is Product

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val mViewHolder = holder as ViewHolder
        val product = items[position] as Product
    }


    private inner class ViewHolder internal constructor(val view: View, val listener: (Product) -> Unit) : RecyclerView.ViewHolder(view), ChoosePos365ServedV2
}
