package vn.lordarel.cashiers.ui.main.fragment.setting

import android.content.SharedPreferences
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.afollestad.materialdialogs.customview.customView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.print.imin.IminPrintManager
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SettingFragment : PreferenceFragmentCompat(), SettingContract.View, SharedPreferences.OnSharedPreferenceChangeListener {
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    companion object

    /**
     * Builds the printer type dialog for one preference. It shows the current type, lets the user
     * switch types, and applies the choice to the preference on Apply.
     */
    override fun showChooseTypePrint(preference: Preference, index: Int, title: String) {
        val dialog = (activity as BaseActivity).getBottomOrDialog().customView(R.layout.dialog_printer_cashier, noVerticalPadding = true).cornerRadius(16f)
        val btnClose = dialog.findViewById<View>(com.vnpt.posio365.R.id.btn_Close_Dialog) as ImageButton
        btnClose.setOnClickListener { dialog.dismiss() }
        val tvTitlePrint = dialog.findViewById<TextView>(R.id.tv_TitlePrint)
        val btnApply = dialog.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply)
        val cbNotPrint = dialog.findViewById<RadioButton>(R.id.cbx_NotPrint)
        val cbPrintLocal = dialog.findViewById<RadioButton>(R.id.cbx_PrintLocal)
        // On iMin hardware the local option is relabelled, and its summary on Apply uses the same
        // check.
        if (IminPrintManager.getInstance().isIminDevice()) {
            cbPrintLocal.text = getString(R.string.in_imin)
        }
        val cbPrintLAN = dialog.findViewById<RadioButton>(R.id.cbx_PrintLAN)
        val cbPrintBluetooth = dialog.findViewById<RadioButton>(R.id.cbx_PrintBluetooth)
        val cbPrintUSB = dialog.findViewById<RadioButton>(R.id.cbx_PrintUSB)
        val edtPaperSize = dialog.findViewById<EditText>(R.id.edt_PaperSize)
        val edtIpAddress = dialog.findViewById<EditText>(R.id.edt_IPAddress)
        val tvPaperSize = dialog.findViewById<TextView>(R.id.tv_PaperSize)
        val tvIpAddress = dialog.findViewById<TextView>(R.id.tv_IpAddress)
        // Print type currently selected in the dialog, updated by the radio buttons
        var chooseType = index
        tvTitlePrint.text = title
        val spnString: CharSequence = getText(R.string.chieu_rong_kho_giay)
        val spannable: Spannable = SpannableString(spnString)
        // Colours only the last character of the paper width label red. The span covers the range
        // from length - 1 to length.
        spannable.setSpan(ForegroundColorSpan(Color.RED), spnString.length - 1, spnString.length, 0)
        tvPaperSize.text = spannable
        // The IP field is prefilled from the stored default even when it is disabled, so LAN shows
        // it ready to edit.
        edtIpAddress.setText(preferencesHelper.ipDefault)
        // The index maps to the type: 0 no print, 1 local, 2 LAN, 3 Bluetooth, 4 USB. Any other
        // value checks no button and leaves both fields in their layout state.
        when (index) {
            0 -> {
                cbNotPrint.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, false)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
            1 -> {
                cbPrintLocal.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
            2 -> {
                cbPrintLAN.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, true)
            }
            3 -> {
                cbPrintBluetooth.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
            4 -> {
                cbPrintUSB.isChecked = true
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
            }
        }
        // Each radio button must set chooseType to the same number as its branch in the when block
        // above, or Apply would handle a different type than the one shown.
        cbNotPrint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, false)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 0
            }
        })
        cbPrintLocal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 1 //inNoiBo
            }
        })
        cbPrintLAN.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, true)
                chooseType = 2 //wifi
            }
        })
        cbPrintBluetooth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 3 //bluetooth
            }
        })
        cbPrintUSB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setPrintInformationEditTextStyle(tvPaperSize, edtPaperSize, true)
                setPrintInformationEditTextStyle(tvIpAddress, edtIpAddress, false)
                chooseType = 4 //usb
            }
        })
        btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The paper width is converted with convertFrommmToDpi only when the field holds
                // non-blank text, otherwise size is 0. Only the local and USB branches use this
                // converted value.
                val size = (if(edtPaperSize.text?.toString()?.isNotBlank() == true) convertFrommmToDpi(edtPaperSize.text?.toString()!!.toInt()) else 0)
                // chooseType starts as the index passed in, so pressing Apply without touching a
                // radio button applies the type that was already set.
                when (chooseType) {
                    0 -> {
                        handlerChooseTypeNoPrint(preference, getString(R.string.khong_in))
                        dialog.dismiss()
                    }
                    1 -> {
                        // Every type except "no print" needs a paper width. An empty field shows
                        // the required-field error and keeps the dialog open, so the choice is not
                        // applied.
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            // The summary text depends on the device: the iMin string on iMin
                            // devices, otherwise the Sunmi string.
                            val summary = if (IminPrintManager.getInstance().isIminDevice()) {
                                getString(R.string.in_imin)
                            } else {
                                getString(R.string.in_sunmi)
                            }
                            handlerChooseTypeLocalPrint(preference,summary,size)
                            dialog.dismiss()
                        }
                    }
                    2 -> {
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            // LAN passes the width exactly as typed, unconverted, together with
                            // the IP address text.
                            handlerChooseTypeLANPrintV1(preference,getString(R.string.in_qua_mang_LAN),edtPaperSize.text.toString().toInt(),edtIpAddress.text.toString())//wifi
                            dialog.dismiss()
                        }
                    }
                    3 -> {
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            // Bluetooth also passes the typed width unconverted; the device list
                            // dialog opened here finishes the setup.
                            showChooseBluetoothDevices(preference,edtPaperSize.text.toString().toInt())//bluetooth
                            dialog.dismiss()
                        }
                    }
                    4 -> {
                        if (edtPaperSize.text.isNullOrEmpty()) {
                            edtPaperSize.error = getString(R.string.linh_vuc_bat_buoc)
                        } else {
                            showChooseUSBDevices(preference,size)//usb
                            dialog.dismiss()
                        }
                    }
                }
            }
        })
        (activity as MainActivity).setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Enables or disables an input and greys its label to match. When state is false, the field is
     * disabled and both views get the darker grey. Null views are skipped.
     */
    private fun setPrintInformationEditTextStyle(textView: TextView?, editText: EditText?, state: Boolean) {
        editText?.isEnabled = state
        if (state) {
            textView?.setTextColor(resources.getColor(R.color.greyish_brown))
            editText?.setTextColor(resources.getColor(R.color.greyish_brown))
        } else {
            textView?.setTextColor(resources.getColor(R.color.dark_gray))
            editText?.setTextColor(resources.getColor(R.color.dark_gray))
        }
    }

}
