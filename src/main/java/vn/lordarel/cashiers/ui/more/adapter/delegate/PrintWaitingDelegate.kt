/*
 * Shows queued print jobs as rows in a RecyclerView, claiming each list position whose item is a
 * QueueDataPrint. Each bind sets a title from the job's typePrint code and a description built
 * from the printer id and the job's age, and wires row, delete and print taps to the three
 * callbacks passed in. Delete and print taps first play a bounce animation, then invoke their
 * callback on the main thread after a 300 ms delay.
 */
package vn.lordarel.cashiers.ui.more.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.QueueDataPrint
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.util.extension.DateTimeUtils

class PrintWaitingDelegate(private val mActivity: Activity, private val clickItem: (position: Int, item: QueueDataPrint) -> Unit,
                           private val deleteItem: (position: Int, item: QueueDataPrint) -> Unit,
                           private val print: (position: Int, item: QueueDataPrint) -> Unit) : AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity and reused for every row this delegate creates.
     */
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_print_waiting, parent, false));
    }

    /**
     * The adapter's list mixes item types, so this delegate only takes positions holding a
     * QueueDataPrint and leaves the rest to other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is QueueDataPrint
    }

    /**
     * Payloads are ignored, so every bind rebuilds the whole row.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bin(items[position] as QueueDataPrint)

    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs once per holder. Selecting both TextViews lets them scroll when the layout gives
         * them marquee ellipsizing.
         */
        init {
            view.findViewById<TextView>(R.id.tvNamePrint).isSelected = true;
            view.findViewById<TextView>(R.id.tvDescription).isSelected = true;
        }

        /**
         * Holders are recycled, so the listeners are replaced on every bind. adapterPosition is
         * read when a tap fires, not at bind time, so it reflects the row's current position.
         */
        fun bin(queueDataPrint: QueueDataPrint) {
            view.setOnClickListener {
                clickItem.invoke(adapterPosition, queueDataPrint)
            }
            view.findViewById<ImageView>(R.id.imgDelete)?.setOnClickListener {
                setAnimation()
                // The delay runs in GlobalScope, and the callback is posted back through
                // MainScope, so list changes happen on the main thread. adapterPosition is read
                // only after the 300 ms.
                GlobalScope.launch {
                    delay(300)
                    MainScope().launch {
                        deleteItem.invoke(adapterPosition, queueDataPrint)
                    }
                }
            }
            // Uses the same delayed, main-thread pattern as delete.
            view.findViewById<ImageView>(R.id.imgPrint)?.setOnClickListener {
                setAnimation()
                GlobalScope.launch {
                    delay(300)
                    MainScope().launch {
                        print.invoke(adapterPosition, queueDataPrint)
                    }
                }
            }
            // Print type codes: 10 sales invoice, 12 kitchen notice, 13 temp receipt, anything else HTML
            view.findViewById<TextView>(R.id.tvNamePrint).text = when(queueDataPrint.typePrint){
                10->{
                    mActivity.getString(R.string.hoa_don_ban_hang)
                }
                12->{
                    mActivity.getString(R.string.bao_che_bien)
                }
                13 ->{
                    mActivity.getString(R.string.in_temp)
                }
                else ->{
                    mActivity.getString(R.string.in_html)
                }
            }
            // For example, a LAN job queued two minutes earlier yields the LAN label, then " - ",
            // then the time difference, then the lowercased truoc string.
            var description = ""
            if (queueDataPrint.printer != null) {
                val id = queueDataPrint.printer?.id
                // USB and local ids share the in_sunmi label. An unknown id gives an empty label,
                // but the " - " separator is still appended.
                description += if (id == PrintType.LOCAL_PRINT.value) {
                    mActivity.getString(R.string.in_sunmi)
                } else if (id == PrintType.LAN_PRINT.value) {
                    mActivity.getString(R.string.in_qua_mang_LAN)
                } else if (id == PrintType.BLUETOOTH_PRINT.value) {
                    mActivity.getString(R.string.in_qua_bluetooth)
                } else if (id == PrintType.USB_PRINT.value) {
                    mActivity.getString(R.string.in_sunmi)
                } else {
                    ""
                }
                description += " - "
            }
            // Moving "now" one second ahead lets a job stamped in the current second still count
            // as earlier and get an age. Later-dated jobs get no age text.
            val date = Date()
            date.seconds = date.seconds + 1
            if (queueDataPrint.date.before(date)) {
                description += DateTimeUtils.getDifferenceDate(queueDataPrint.date, date, mActivity.getResources())
                description += " " + mActivity.getString(R.string.truoc).toLowerCase()
            }
            view.findViewById<TextView>(R.id.tvDescription).text = description
        }
        /**
         * Plays bounce_out on the whole row view.
         */
        fun setAnimation(){
            val anim= AnimationUtils.loadAnimation(mActivity, R.anim.bounce_out)
            view.startAnimation(anim);
        }
    }

}
