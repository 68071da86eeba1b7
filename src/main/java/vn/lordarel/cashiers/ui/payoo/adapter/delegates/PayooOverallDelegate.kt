/*
 * Shows each PayResult in a mixed-type RecyclerView list as a row with paid status, code, partner,
 * room, time and total. isForViewType claims the positions that hold a PayResult,
 * onCreateViewHolder inflates the row layout, and onBindViewHolder casts the item and hands it to
 * the holder. The holder fills the views from the item's jsonContent, the stored currency unit and
 * dataManager's screen-type choice, and sends row clicks to onClick.
 */
package vn.lordarel.cashiers.ui.payoo.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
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

class PayooOverallDelegate (
    val activity: Activity,
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    val onClick: (Int, PayResult) -> Unit
) : AdapterDelegate<List<Any>>() {


    /**
     * The unchecked casts in onBindViewHolder depend on this check, so items of other types must
     * be handled by other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is PayResult

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        activity.layoutInflater.inflate(R.layout.item_payoo_overall, parent, false)
    )

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) =
        (holder as ViewHolder).bin(items[position] as PayResult)


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bin(payResult: PayResult) {


            view.setOnClickListener {
                // adapterPosition is read when the click fires rather than captured at bind time,
                // so it follows later moves of the row.
                onClick.invoke(adapterPosition,payResult)
            }
            val tvRoomName: TextView = view.findViewById(com.vnpt.posio365.R.id.tv_RoomName)
            val tvGroupRoom: TextView = view.findViewById(com.vnpt.posio365.R.id.tv_GroupRoom)
            val tvCode: TextView = view.findViewById(com.vnpt.posio365.R.id.tv_Code)
            val tvPartner: TextView = view.findViewById(com.vnpt.posio365.R.id.tv_Partner)
            val tvTime: TextView = view.findViewById(com.vnpt.posio365.R.id.tv_Time)
            val tvTotalPayment: TextView = view.findViewById(com.vnpt.posio365.R.id.tv_TotalPayment)

            // The group-room view shows the paid or unpaid label depending on status.
            if(payResult.status) tvGroupRoom.text = activity.resources.getString(R.string.da_thanh_toan)
            else tvGroupRoom.text = activity.resources.getString(R.string.chua_thanh_toan)

            tvCode.text = payResult.code

            // When jsonContent is null, nothing below runs, so the other views keep the text from
            // the holder's previous bind.
            payResult.jsonContent?.also { jsonContent ->

                val currencyUnit = preferencesHelper.getCurrencyUnit()

                // The formatted total is followed by a space and the unit, for example a total of
                // 150000 with unit "VND" gives the formatted number, then " VND".
                tvTotalPayment.text = jsonContent.total.numberFormat() + " $currencyUnit"

                // A null or empty partner name falls back to the R.string.khach_le text.
                tvPartner.text = if(jsonContent.partner?.name.isNullOrEmpty()) activity.resources.getString(R.string.khach_le)
                else jsonContent.partner?.name


                // Room label depends on the screen type; shop screens omit the position
                val roomName = dataManager.handlerTypeScreen({
                    (activity as BaseActivity).getPreferencesHelper().isScreenShop().let { screenShop ->
                        if(screenShop) jsonContent.roomName
                        else "${jsonContent.roomName} [${jsonContent.pos}]"
                    }
                }, {""}, {jsonContent.roomName})

                // A null or empty result leaves the room view's previous text in place.
                if(roomName.isNullOrEmpty().not()) tvRoomName.text = roomName

                // The isNullOrEmpty check guards the !! below, and an empty or missing date clears
                // the time view.
                tvTime.text = if(jsonContent.activeDate.isNullOrEmpty()) ""
                else convertTimeZoneToString(jsonContent.activeDate!!)

            }

        }
    }
}
