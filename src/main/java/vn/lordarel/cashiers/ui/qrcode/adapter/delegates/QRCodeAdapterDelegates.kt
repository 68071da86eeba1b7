/*
 * Renders each PayResult as an item_qrcode row: isForViewType claims PayResult elements,
 * onCreateViewHolder inflates the row, and onBindViewHolder passes the item to ViewHolder.bin. bin
 * fills in status, code, total, partner, room label and active date. It also wires a row tap to
 * detailClick and the create button to normalClick, and both callbacks receive the holder's
 * adapterPosition together with the PayResult.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class QRCodeAdapterDelegates(val mActivity: Activity,private val preferencesHelper: PreferencesHelper,private val dataManager:DataManager, val detailClick: (rooCodeId: Int, payResult: PayResult) -> Unit,val normalClick: (rooCodeId: Int, payResult: PayResult) -> Unit) : AdapterDelegate<List<Any?>>() {
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_qrcode, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        return items[position] is PayResult
    }

    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val viewHolder = holder as ViewHolder
        val item = items[position] as PayResult
        viewHolder.bin(item)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs once per holder. Selecting these TextViews lets marquee ellipsizing scroll if the
         * layout enables it, and the selection survives reuse, so bin does not repeat it.
         */
        init {
            itemView.findViewById<TextView>(R.id.tv_RoomName).isSelected = true
            itemView.findViewById<TextView>(R.id.tv_Code).isSelected = true
            itemView.findViewById<TextView>(R.id.tv_GroupRoom).isSelected = true
            itemView.findViewById<TextView>(R.id.tv_Partner).isSelected = true
            itemView.findViewById<TextView>(R.id.tv_TitleTime).isSelected = true
            itemView.findViewById<TextView>(R.id.tv_Time).isSelected = true
            itemView.findViewById<TextView>(R.id.tv_TotalPayment).isSelected = true
            itemView.findViewById<TextView>(R.id.tv_TitleTotalPayment).isSelected = true
        }

        fun bin(payResult: PayResult) {
            // Listeners are reset on every bind so a recycled holder reports the item it now
            // shows. adapterPosition is read at click time and is RecyclerView.NO_POSITION (-1) if
            // the row has been removed.
            itemView.setOnClickListener {
                detailClick(adapterPosition, payResult)
            }
            val mTVRoomName = itemView.findViewById<TextView>(com.vnpt.posio365.R.id.tv_RoomName)
            val mTVGroupRoom = itemView.findViewById<TextView>(com.vnpt.posio365.R.id.tv_GroupRoom)
            val mTVCode = itemView.findViewById<TextView>(com.vnpt.posio365.R.id.tv_Code)
            val mTVPartner = itemView.findViewById<TextView>(com.vnpt.posio365.R.id.tv_Partner)
            val mTVTime = itemView.findViewById<TextView>(com.vnpt.posio365.R.id.tv_Time)
            val mTVTotalPayment = itemView.findViewById<TextView>(com.vnpt.posio365.R.id.tv_TotalPayment)

            val mBNCreaetQRCode = itemView.findViewById<Button>(R.id.btn_CreateQRCode)
            mBNCreaetQRCode.setOnClickListener {
                normalClick(adapterPosition, payResult)
            }
            if (payResult.status)
                mTVGroupRoom.text = mActivity.resources.getString(R.string.da_thanh_toan)
            else mTVGroupRoom.text = mActivity.resources.getString(R.string.chua_thanh_toan)
            mTVCode.text = payResult.code
            // When jsonContent is null this whole block is skipped, so total, partner, room and
            // time keep whatever text the view already had.
            payResult.jsonContent?.let {
                val currency = preferencesHelper.currencyUnit
                mTVTotalPayment.text = "${it.total.numberFormat()} $currency"
                // A null or empty partner name falls back to R.string.khach_le.
                mTVPartner.text = if (it.partner?.name.isNullOrEmpty())
                    mActivity.resources.getString(R.string.khach_le)
                else it.partner?.name

                // handlerTypeScreen receives three lambdas that build the room label, and its
                // result is cast to String?. In the first lambda a shop screen shows roomName
                // alone; otherwise pos is appended, so roomName A1 and pos 3 give "A1 [3]".
                val room = dataManager.handlerTypeScreen({
                    // mActivity must be a BaseActivity, or this cast throws ClassCastException
                    // when the lambda runs.
                    val activity = mActivity as BaseActivity
                    if (activity.preferencesHelper.isScreenShop()) {
                        it.roomName
                    } else {
                        "${it.roomName} [${it.pos}]"
                    }
                }, {
                    ""
                }, {
                    "${it.roomName}"
                }) as String?
                if (!room.isNullOrEmpty()) {
                    // The label is set only when it is non-empty; otherwise the previous text
                    // stays.
                    mTVRoomName.text = room
                }

                mTVTime.text = if (it.activeDate.isNullOrEmpty()) {
                    ""
                } else {
                    // The !! cannot fail here because the null-or-empty case is handled above.
                    it.activeDate!!.convertTimeZoneToString()
                }
            }
        }
    }
}
