/*
 * Renders the ItemCheckBox entries of a mixed list as checkbox rows and reports each toggle
 * through action, passing the row's position and new state. The delegate framework calls
 * isForViewType to choose this delegate, onCreateViewHolder to inflate a row, and then
 * onBindViewHolder. Binding never writes the toggled state back to the ItemCheckBox.
 */
package vn.lordarel.cashiers.ui.basic.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_custom_check_box.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.basic.adapter.ItemCheckBox

class MultiChoiceDelegate(val activity: Activity, val action: (position: Int, isChecked: Boolean) -> Unit) : AdapterDelegate<List<Any>>() {
    private val layoutInflater: LayoutInflater = activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_custom_check_box, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ItemCheckBox
    }

    override fun onBindViewHolder(items: List<Any>, postion: Int, holder: RecyclerView.ViewHolder, payload: MutableList<Any>) {
        val box = items[postion] as ItemCheckBox
        (holder as ViewHolder).binData(box)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun binData(item: ItemCheckBox) {
            view.checkBox.text = item.title
            view.checkBox.isChecked = item.isCheck
            // Replaces any listener left from an earlier bind of this recycled holder;
            // adapterPosition is read when the box is toggled, not when it is bound.
            view.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                action(adapterPosition, isChecked)
            }
        }
    }
}
