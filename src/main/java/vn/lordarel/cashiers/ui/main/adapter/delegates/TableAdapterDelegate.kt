/*
 * Displays Room entries as table cards in a delegate-based list adapter. onCreateViewHolder
 * inflates the card and sets margins derived from spaceItem. binTable colors the card by room
 * state through getColorStateAndText and shows the uppercased name, highlighted with searchText.
 * It also shows the elapsed time since tableTime and the money, and it swaps the time and money
 * views against the ready label depending on whether state is positive. searchText is shared
 * mutable state read at bind time. A click paints the card in the choosing color and forwards the
 * room to itemClick.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import java.util.Date
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.util.extension.DateTimeUtils
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.setHighlight

class TableAdapterDelegate(
        val activity: Activity,
        val spaceItem: Int,
        private val itemClick: (Room) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater
    /**
     * Read on each bind, so changing it only affects rows bound afterwards. Rows already on screen
     * keep their old highlight until the adapter rebinds them.
     */
    var searchText = ""

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_table, parent, false)
        val view1 = view.findViewById<CardView>(R.id.carTableLayout)
        // The cast requires the card's parent in item_table to be a FrameLayout. Any other parent
        // throws ClassCastException here.
        val lp = view1.layoutParams as FrameLayout.LayoutParams
        // Full margins sit left and right and half margins above and below, so two vertically
        // stacked cards are spaceItem apart. For example, spaceItem 16 gives 16 on the sides, 8
        // above and below, and 16 between cards.
        lp.setMargins(spaceItem, spaceItem/2, spaceItem, spaceItem/2)
        view.findViewById<CardView>(R.id.carTableLayout).layoutParams = lp
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Room
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.binTable(item as Room)
    }

    /**
     * Zero or negative means a free table (space color, search text color). Exactly 170 uses the
     * choosing color, the same one a click applies. Any other positive state uses primaryColor
     * with lightPrimaryText.
     */
    private fun getColorStateAndText(state: Int): Pair<Int, Int> {
        val bgColor = when {
            state <= 0 -> {
                activity.resources.getColor(R.color.colorMainNoteStateSpace)
            }
            state == 170 -> {
                activity.resources.getColor(R.color.colorMainNoteStateChoosing)
            }
            else -> {
                activity.resources.getColor(R.color.primaryColor)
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

    inner class ViewHolder(val view: View, itemClick: (Room) -> Unit) : RecyclerView.ViewHolder(view) {
        private val itemClick: (Room) -> Unit = itemClick

        private val nameTableView = view.findViewById<TextView>(R.id.tvTableName)
        private val layoutTableView = view.findViewById<CardView>(R.id.carTableLayout)
        private val timeView = view.findViewById<TextView>(R.id.tvTime)
        private val moneyView = view.findViewById<TextView>(R.id.tvMoney)

        init {
            nameTableView.isSelected = true
            timeView.isSelected = true
            moneyView.isSelected = true
        }

        fun binTable(room: Room) {
            // Colors are set on every bind, which also overwrites a click highlight left on a
            // recycled holder.
            val getColors = getColorStateAndText(room.state)
            layoutTableView.setCardBackgroundColor(getColors.first)
            nameTableView.setTextColor(getColors.second)
            nameTableView.text = room.name.uppercase().trim()
            nameTableView.setHighlight(activity, searchText)
            // Inside this check tableTime is non-null, so the fallback to otherDate only satisfies
            // the nullable type.
            if (room.tableTime != null) {
                val otherDate = Date()
                val thisDate = room.tableTime ?: otherDate

                // Adding one second to "now" makes a tableTime equal to the current second still
                // count as before it. For example, tableTime 10:00:00 with now 10:05:00 measures
                // 10:00:00 to 10:05:01. A tableTime in the future leaves the text empty.
                otherDate.seconds = otherDate.seconds + 1
                if (thisDate.before(otherDate)) {
                    timeView.text = DateTimeUtils.getDifferenceDate(thisDate, otherDate, activity.resources)
                } else {
                    timeView.text = ""
                }
            }
            // INVISIBLE rather than GONE keeps the space reserved, so a free and an occupied card
            // lay out the same size. The ready label takes the opposite visibility; its safe call
            // tolerates a layout without tvReady.
            timeView.visibility = if (room.state > 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            moneyView.visibility = if (room.state > 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            view.findViewById<TextView>(R.id.tvReady)?.visibility = if (room.state > 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            // A null amount is shown as a formatted zero.
            moneyView.text = numberFormat(room.tableMoney ?: 0.0)

            // This records the position at bind time. It is not refreshed if items move without a
            // rebind.
            room.indexPosition = adapterPosition
            itemView.setOnClickListener {
                layoutTableView.setCardBackgroundColor(activity.resources.getColor(R.color.colorMainNoteStateChoosing))
                nameTableView.setTextColor(activity.resources.getColor(R.color.lightPrimaryText))
                itemClick.invoke(room)
            }
        }

    }
}
