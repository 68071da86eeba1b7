/*
 * Displays ServerEvents entries as order rows inside a delegate-based list adapter. isForViewType
 * claims every position holding a ServerEvents, onCreateViewHolder inflates the order row, and
 * onBindViewHolder hands the event to the holder's binOrder. binOrder fills in the room name, the
 * partner name (or a fallback string) and the formatted total. A click highlights the card and
 * forwards the event to itemClick, and a long press forwards it to itemLongClick. The highlight
 * lives only in the view, so each bind restores the defaults captured when the holder was created.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.util.extension.numberFormat

class ShopAdapterDelegate(
        val activity: Activity,
        private val itemClick: (ServerEvents) -> Unit,
        private val itemLongClick: (ServerEvents) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_wait_order, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // The delegate manager picks a delegate per position by this check, so the casts in
        // onBindViewHolder rely on it matching only ServerEvents.
        return items[position] is ServerEvents
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.binOrder(item as ServerEvents)
    }

    /**
     * Maps a state to a (background, text) color pair. Zero or negative gives the space colors,
     * exactly 170 the tangerine tint, and any other positive value the serving color. For example,
     * state 5 gives the serving background with lightPrimaryText.
     */
    private fun getColorStateAndText(state: Int): Pair<Int, Int> {
        val bgColor = when {
            state <= 0 -> {
                activity.resources.getColor(R.color.colorMainNoteStateSpace)
            }
            state == 170 -> {
                activity.resources.getColor(R.color.tangerine_10opacity)
            }
            else -> {
                activity.resources.getColor(R.color.colorMainNoteStateServing)
            }
        }
        val textColor = when {
            state <= 0 -> {
                activity.resources.getColor(R.color.activity_search_color_text)
            }
            state == 170 -> activity.resources.getColor(R.color.lightPrimaryText)
            else -> activity.resources.getColor(R.color.lightPrimaryText)
        }
        return Pair(bgColor, textColor)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val nameTableView = view.findViewById<TextView>(R.id.tvTableName)
        private val layoutTableView = view.findViewById<CardView>(R.id.carTableLayout)
        private val timeView = view.findViewById<TextView>(R.id.tvTime)
        private val moneyView = view.findViewById<TextView>(R.id.tvMoney)
        /**
         * Read once from the freshly inflated layout, before any click has changed them, so they
         * hold the layout's own appearance for binOrder to restore.
         */
        private val defaultTableBackground = layoutTableView.background
        private val defaultNameTextColors = nameTableView.textColors

        /**
         * Marquee scrolling, if the layout enables it, only runs on text views in the selected
         * state.
         */
        init {
            nameTableView.isSelected = true
            timeView.isSelected = true
            moneyView.isSelected = true
        }

        fun binOrder(serverEvents: ServerEvents) {
            nameTableView.text = serverEvents.jsonContent.roomName
            layoutTableView.background = defaultTableBackground
            nameTableView.setTextColor(defaultNameTextColors)
            // A missing partner falls back to the khach_le string. The resulting name goes into
            // the view named tvTime.
            val nameCus = serverEvents.jsonContent.partner?.name
                    ?: activity.getString(R.string.khach_le)
            timeView.text = nameCus

            moneyView.text = numberFormat(serverEvents.jsonContent.total)

            // The listeners are reassigned on every bind so that they capture this row's event
            // rather than one from a position the holder showed earlier.
            itemView.setOnClickListener {
                // The highlight is applied directly to the view; binOrder restores the original
                // background and text colors, so a recycled holder starts unhighlighted.
                layoutTableView.setBackgroundColor(activity.resources.getColor(R.color.tangerine))
                nameTableView.setTextColor(activity.resources.getColor(R.color.lightPrimaryText))
                itemClick.invoke(serverEvents)
            }
            itemView.setOnLongClickListener {
                itemLongClick.invoke(serverEvents)
                // Returning false leaves the long press unconsumed, so on release the view can
                // still run its click listener, which highlights the row and calls itemClick.
                return@setOnLongClickListener false
            }
        }

    }
}
