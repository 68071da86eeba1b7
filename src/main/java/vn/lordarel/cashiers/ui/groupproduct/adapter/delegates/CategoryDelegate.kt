/*
 * Draws Categorie entries in a mixed-type list. It claims every position that holds a Categorie
 * and inflates the item_category layout for it. It then fills the row with the category name and a
 * product-count label. Tapping a row calls itemClick with the category and the row's current
 * adapter position. The host activity supplies both the layout inflater and the string resources.
 */
package vn.lordarel.cashiers.ui.groupproduct.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_category.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class CategoryDelegate(
    val activity: Activity
    , private val typeClass: String
    , private val actionChoose: (Categorie) -> Unit
    , private val itemClick: (Categorie, Int) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater
    init {
        mInflater = activity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_category, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only Categorie items match, so any other type at this position, such as a load-more
        // entry, is left to the other registered delegates.
        return items[position] is Categorie
    }

    override fun onBindViewHolder(
        items: List<Any>
        , position: Int
        , holder: RecyclerView.ViewHolder
        , payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).binCategory(items[position] as Categorie)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun binCategory(category: Categorie) {

            // The listener is set again on each bind so that it captures this row's current
            // category. adapterPosition is read at click time, so it reflects moves since the
            // bind, and it can be NO_POSITION (-1) if the row was removed.
            view.setOnClickListener({
                itemClick(category, adapterPosition)
            })

            view.tv_CategoryName.text = category.name
            // The label is the formatted product count, a space, and then the localized hang_hoa
            // string.
            view.tv_CategoryItemCount.text =
                "${formatPriceTimeDescription(category.countProduct)} ${activity.getString(R.string.hang_hoa)}"


        }
    }

}
