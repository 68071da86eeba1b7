/*
 * Builds the form for creating a voucher. Every field writes through a text watcher or listener
 * into one shared VoucherPostServer object. The code field is prefilled with a random value, and
 * the expiry comes from a date dialog followed by a time picker. The apply button validates the
 * form and then hands that same object to the presenter. On success the screen navigates back and
 * posts a reload event on the bus. Injection and presenter attachment happen in setLayout, which
 * must run before createVariableView wires the views.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.addnew

import android.app.TimePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import java.security.SecureRandom
import java.util.Calendar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.VoucherPostServer
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.voucherV2.VoucherSettingV2Activity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

class AddNewVoucherFragment :BaseFragment() ,
    AddNewVoucherContract.View{

    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var  presenter: AddNewVoucherPresenter

    /**
     * Single mutable object that every listener below writes into; the presenter receives this
     * same instance on apply.
     */
    private var voucherPostServer = VoucherPostServer()


    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first, because both lateinit properties throw if read before they
        // are assigned.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_add_new_voucher,container,false)
    }
    override fun createVariableReload(bundle: Bundle) {    }
    override fun createVariableStart(bundle: Bundle) {    }
    override fun createVariableNormal(savedInstanceState: Bundle?) {    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        parent.handlerMultiUIwh960({}, {
            parent.setTitleActionBar(getString(R.string.them_moi_voucher))
        })
        // The span covers only the range from length-1 to length, so just the appended asterisk is
        // coloured red.
        var textVoucherCode = getString(R.string.voucher_ma_giam_gia)+"*"
        val ssVoucherCode = SpannableString(textVoucherCode)
        ssVoucherCode.setSpan(ForegroundColorSpan(Color.RED),textVoucherCode.length-1,textVoucherCode.length,0)
        requireView().findViewById<TextView>(R.id.tv_VoucherCode).text = ssVoucherCode

        var twValue : TextWatcherDecimal? = null
        // The initial limit argument 3 matches the one used below when radioPercent is checked.
        twValue= TextWatcherDecimal(requireView().findViewById<EditText>(R.id.edtValueVoucherV2), 3,{
            voucherPostServer.value=it
        })

        requireView().findViewById<EditText>(R.id.edtCodeVoucherV2).addTextChangedListener(object  : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The stored code is trimmed on every change, but the apply check reads the raw
                // EditText text instead.
                voucherPostServer.code = p0.toString().trim()
            }
            override fun afterTextChanged(p0: Editable?) {
            }

        })
        requireView().findViewById<EditText>(R.id.edtValueVoucherV2).addTextChangedListener(twValue)
        requireView().findViewById<RadioButton>(R.id.radioPercent).setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().findViewById<ImageView>(R.id.imgTypeReducePrice).setImageResource(if(isChecked) R.drawable.ic_percent_blue_22dp else R.drawable.ic_money_blue_24dp)
            voucherPostServer.isPercent =isChecked
            // The current watcher is removed before a new one is built with 3 or 17, so only one
            // decimal watcher writes voucherPostServer.value. Because twValue is a captured var,
            // each toggle removes the instance added by the previous toggle.
            requireView().findViewById<EditText>(R.id.edtValueVoucherV2).removeTextChangedListener(twValue)
            twValue= TextWatcherDecimal(requireView().findViewById<EditText>(R.id.edtValueVoucherV2), if(isChecked) 3 else 17,{
                voucherPostServer.value=it
            })
            requireView().findViewById<EditText>(R.id.edtValueVoucherV2).addTextChangedListener(twValue)
        }
        // This runs after the code watcher is attached, so the generated code also reaches
        // voucherPostServer.code through onTextChanged.
        requireView().findViewById<EditText>(R.id.edtCodeVoucherV2).setText(getRandomString())
        requireView().findViewById<ImageButton>(R.id.btnAddNewDate).setOnClickListener {
            parent.showDialogDateV2(null){
                mDateExp->
                TimePickerDialog(parent,{ _, hourOfDay, minute ->
                    val cc = Calendar.getInstance()
                    // The picked date is copied into a Calendar, its hour and minute are
                    // overwritten, and the result is written back into the same Date. The time
                    // picker opens at 00:00 while expiryDate is empty; otherwise it opens at the
                    // stored hour and minute.
                    cc.time=mDateExp
                    cc[Calendar.HOUR_OF_DAY] = hourOfDay
                    cc[Calendar.MINUTE] = minute
                    mDateExp.time=cc.time.time
                    requireView().findViewById<TextView>(R.id.tvDateExpiry).text=mDateExp.convertToStringDateTime()
                    voucherPostServer.expiryDate=mDateExp.convertToTimeZone()

                },if(voucherPostServer.expiryDate=="") 0 else voucherPostServer.expiryDate.convertTimeZoneToDateTime().hours,
                    if(voucherPostServer.expiryDate=="") 0 else voucherPostServer.expiryDate.convertTimeZoneToDateTime().minutes,true).show()



            }
        }
        // toInt drops any fractional part of the parsed quantity.
        requireView().findViewById<EditText>(R.id.edt_Quantity).addTextChangedListener(TextWatcherDecimal(requireView().findViewById<EditText>(R.id.edt_Quantity), 25,{
            voucherPostServer.quantity = it.toInt()
        }))

        requireView().findViewById<Button>(R.id.btnApplyAddVoucher).setOnClickListener {
            val edtVoucher = requireView().findViewById<EditText>(R.id.edtCodeVoucherV2)
            // A blank or whitespace-only code aborts the apply before anything is sent.
            if (edtVoucher.text.isNullOrBlank()){
                parent.showToast(String.format(getString(R.string.vui_long_nhap_ffs),getString(R.string.voucher_ma_giam_gia)),false,1)
               return@setOnClickListener
            }
            // An empty expiry skips this check. A non-empty expiry earlier than the current moment
            // is rejected.
            if(voucherPostServer.expiryDate.isNotEmpty()&&voucherPostServer.expiryDate.convertTimeZoneToDateTime().before(Calendar.getInstance().time)){
                parent.showToast(R.string.ngay_het_han_khong_hop_le,true,1)
                return@setOnClickListener
            }
            // The callback chooses its navigation through handlerMultiUIwh960, then posts
            // ActionReload so listeners on the bus can refresh.
            presenter.postOnServer(voucherPostServer){
                parent.handlerMultiUIwh960({
                    backToParentFragment()
                },{
                    parent.onBackPressed()
                })
                bus.post(BusEvent.ActionReload())

            }

        }
    }

    // Eight characters drawn from uppercase letters and digits
    private fun getRandomString() :String {
        val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
        val random = SecureRandom()
        val sb = StringBuilder()
        // The loop continues while the length is 7 or less, so it stops after the eighth append.
        while(sb.length<=7){
            // nextFloat is in [0,1), so the index falls in 0..35; for example, 0.5 times 36 gives
            // 18, which selects 'S'.
            sb.append(allowedChars[(random.nextFloat()*allowedChars.length).toInt()])
        }
        return sb.toString()
    }
    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    override val parent: VoucherSettingV2Activity get() = getBaseActivity() as VoucherSettingV2Activity



}
