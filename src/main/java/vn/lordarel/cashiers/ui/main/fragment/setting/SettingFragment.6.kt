package vn.lordarel.cashiers.ui.main.fragment.setting

import android.content.SharedPreferences
import android.graphics.Color
import android.hardware.usb.UsbDevice
import android.os.Build
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.afollestad.materialdialogs.customview.customView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.BluetoothHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.local.USBHelper
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherTempSize
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SettingFragment : PreferenceFragmentCompat() , SettingContract.View, SharedPreferences.OnSharedPreferenceChangeListener  {

    @Inject
    lateinit var bluetoothHelper: BluetoothHelper

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var usbHelper: USBHelper

    override fun showChooseTypeTempPrint(preference: Preference, index : Int) {
        // Holds the radio choice until Apply; the preference is only changed when Apply succeeds,
        // so dismissing keeps the old setting.
        var chooseType = index
        val materialDialog = (activity as BaseActivity).getBottomOrDialog().customView(R.layout.dialog_choose_temp_print,null,false,true,false,false).cornerRadius(16f)
        materialDialog.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_Close_Dialog).setOnClickListener { materialDialog.dismiss() }
        val btnApply = materialDialog.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply)
        val cbxNotPrint = materialDialog.findViewById<RadioButton>(R.id.cbx_NotPrint)
        val cbxUSBPrint = materialDialog.findViewById<RadioButton>(R.id.cbx_USBPrint)
        val cbxPrintLAN = materialDialog.findViewById<RadioButton>(R.id.cbx_PrintLAN)
        val tvIpAddress = materialDialog.findViewById<TextView>(R.id.tv_IpAddress)
        val tvPaperSize = materialDialog.findViewById<TextView>(R.id.tv_PaperSize)
        val edtIpAddress = materialDialog.findViewById<EditText>(R.id.edt_IPAddress)
        val edtPaperSize = materialDialog.findViewById<EditText>(R.id.edt_PaperSize)
        // One watcher instance is reused so removeTextChangedListener on focus loss detaches the
        // same object added on focus gain, never stacking duplicates.
        var  tw : TextWatcherTempSize = TextWatcherTempSize(edtPaperSize, {})
        edtPaperSize.setOnFocusChangeListener { v, hasFocus ->
            val edt: EditText = v as EditText
            if (hasFocus){
                edt.addTextChangedListener(tw)
            }else{
                (activity as BaseActivity).hideSoftKeyboard()
                edt.removeTextChangedListener(tw)
            }
        }
        val linearLayoutIpPrint = materialDialog.findViewById<LinearLayout>(R.id.layout_PrintInformation)
        // Last character of the label (required marker) is shown in red
        val  text = resources.getText(R.string.kich_thuoc_kho_temp)
        val spanText = SpannableString(text);
        // Colours only the final character; an empty label would give a start of -1 and make
        // setSpan throw.
        spanText.setSpan(ForegroundColorSpan(Color.RED), text.length -1, text.length, 0);
        tvPaperSize.text = spanText;
        // The IP field is prefilled for every type, so switching radios never clears what was
        // typed.
        edtIpAddress.setText(preferencesHelper.getIpDefault())
        // Index 0 is no printing, 1 is LAN, 2 is USB; any other value leaves all radios unchecked
        // and chooseType unchanged, so Apply does nothing.
        when (index) {
            0 -> {
                cbxNotPrint.isChecked = true
                linearLayoutIpPrint.visibility = View.GONE
            }
            1 -> {
                cbxPrintLAN.isChecked = true;linearLayoutIpPrint.visibility = View.VISIBLE
                // The flag passed here differs between LAN (true) and USB (false), so the same IP
                // row is styled per type.
                setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,true)
            }
            2 -> {
                cbxUSBPrint.isChecked = true
                linearLayoutIpPrint.visibility = View.VISIBLE
                setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,false)
            }
        }
        cbxNotPrint.setOnClickListener {
            linearLayoutIpPrint.visibility = View.GONE   ;   chooseType = 0
        }
        cbxPrintLAN.setOnClickListener {
            linearLayoutIpPrint.visibility = View.VISIBLE   ;   setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,true)   ;   chooseType = 1
        }
        cbxUSBPrint.setOnClickListener {
            linearLayoutIpPrint.visibility = View.VISIBLE   ;   setPrintInformationEditTextStyle(tvIpAddress,edtIpAddress,false)   ;   chooseType = 2
        }
        btnApply.setOnClickListener {
            when (chooseType) {
                0 -> {
                    handlerChooseTypeNoPrint(preference, getString(R.string.khong_in))
                    materialDialog.dismiss()
                }
                1 -> {
                    // LAN and USB both require a paper size; the dialog stays open with an error
                    // until one is entered.
                    if (edtPaperSize.text.isNullOrEmpty()){
                        edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    }else{
                        handlerChooseTypeLANPrintV1(preference,getString(R.string.in_qua_mang_LAN),
                            edtPaperSize.text.toString().replace("x","").toInt(),edtIpAddress.text.toString())
                        materialDialog.dismiss()
                    }
                }
                2 -> {
                    if (edtPaperSize.text.isNullOrEmpty()){
                        edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                    }else{
                        // The size is passed on before any device is known; the USB dialog chooses
                        // the device and carries this size through to the handler.
                        showChooseUSBDevices(preference, edtPaperSize.text.toString().replace("x","").toInt()) // cho no chon roi co thong tin sau
                        materialDialog.dismiss()
                    }
                }
            }
        }
        (activity as MainActivity).setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    override fun showChooseUSBDevices(preference: Preference, size: Int) {

        // First callback runs when no USB device is found, second receives the chosen device.
        usbHelper.getConnectDevice({
        (activity as MainActivity).showDialogBasic(R.string.nhac_nho, R.string.khong_tim_thay_thiet_bi_usb, true, R.string.dong_y, {})
        },{
        usbDevice: UsbDevice ->

            /* Đã lấy đc thôgn tin thiết bị USB */

        handlerChooseTypeUSBPrint(preference,getString(R.string.in_qua_usb),usbDevice,size)

        }
    )

    }

    override fun getTextFromUSBDevice(usbDevice: UsbDevice): String {

        // manufacturerName needs API 21; older versions fall back to the device name alone.
        return if (Build.VERSION.SDK_INT >= 21) {

            usbDevice.manufacturerName + "(" + usbDevice.deviceName + ")"

        } else {

            ""+ usbDevice.deviceName

        }
    }

    override fun showChooseBluetoothDevices(
        preference: Preference,
        size: Int
    ) {
        // Callbacks, in order: Bluetooth needs enabling, no device found, device chosen; enabling
        // passes the preference and size along so the choice can continue.
        bluetoothHelper.getPairedDevices(
            {
                /* khi bật bluetoooth */

                enableBluetoothIntent(preference, size)

            }, {
                (activity as MainActivity).showDialogBasic(R.string.nhac_nho, R.string.khong_tim_thay_bluetooth, true, R.string.dong_y, {})
            },
            { bluetoothDevice ->

                /* Đã lấy đc thôgn tin thiết bị Bluetooth */

                                handlerChooseTypeBluetoothPrint(
                                    preference,
                                    getString(R.string.in_qua_bluetooth),
                                    bluetoothDevice,
                                    size
                                )

            }
        )
    }
}
