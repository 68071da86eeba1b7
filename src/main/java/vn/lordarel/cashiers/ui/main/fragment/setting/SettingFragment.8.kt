package vn.lordarel.cashiers.ui.main.fragment.setting

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.usb.UsbDevice
import android.os.Build
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.github.kotvertolet.youtubejextractor.models.AdaptiveVideoStream
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SettingFragment : PreferenceFragmentCompat(), SettingContract.View, SharedPreferences.OnSharedPreferenceChangeListener {
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    private var mCurrentSize: Int = 0
    private var currentPreferenceIntent: Preference? = null
    private lateinit var rootActivity: MainActivity

    companion object

    override fun handlerChooseTypeUSBPrint(preference: Preference, usbDevice: UsbDevice, size: Int) {
        val value = PrintType.USB_PRINT.value
        val printer = Printer(value, usbDevice.deviceName, size)
        val printerSetting: Printer365 = preferencesHelper.printerSetting
        // Sizes above 3000 are label sizes and are shown as entered
        val s = "${usbDevice.deviceName}, size: ${if (size > 3000) size else convertFromDpiTomm(size)}"
        // A key not listed here changes nothing, yet the setting is still written back and the
        // summary updated.
        when (preference.key) {
            "pref_print_type_cashier" -> printerSetting.cashier = printer
            "pref_print_type_temp" -> printerSetting.temp = printer
            "pref_print_type_kitchen_a" -> printerSetting.kitchenA = printer
            "pref_print_type_kitchen_b" -> printerSetting.kitchenB = printer
            "pref_print_type_kitchen_c" -> printerSetting.kitchenC = printer
            "pref_print_type_kitchen_d" -> printerSetting.kitchenD = printer
            "pref_print_type_bartender_a" -> printerSetting.bartenderA = printer
            "pref_print_type_bartender_b" -> printerSetting.bartenderB = printer
            "pref_print_type_bartender_c" -> printerSetting.bartenderC = printer
            "pref_print_type_bartender_d" -> printerSetting.bartenderD = printer
        }
        preferencesHelper.putPrinterSetting(printerSetting)
        // manufacturerName exists on UsbDevice only from Lollipop, so older devices show just the
        // name and size.
        preference.summary = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) s + "\n#" + usbDevice.manufacturerName else s
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 172 is the same request code passed in enableBluetoothIntent; device selection resumes
        // only when the user actually turned Bluetooth on.
        if (requestCode == 172 && resultCode == Activity.RESULT_OK) {
            currentPreferenceIntent?.let {
                showChooseBluetoothDevices(it, mCurrentSize)
            }
        }
    }

    override fun enableBluetoothIntent(preference: Preference, size: Int) {
        // Kept in fields because the preference and size have to outlive the enable-Bluetooth
        // activity round trip.
        mCurrentSize = size
        currentPreferenceIntent = preference
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 172)
    }

    override fun showCurrencyUnit() {
        // Any unknown stored unit falls back to index 0, so the dialog opens with the VND option
        // checked.
        val mCurrencyUnit = when(preferencesHelper.currencyUnit){
            "đ" -> 0
            "$" -> 1
            "" -> 2
            else -> {
                0
            }
        }
        val currencyUnit = (activity as BaseActivity).getBottomOrDialog()
                .customView(R.layout.dialog_change_currency)
                .cornerRadius(16f)

        val btnClose: ImageButton = currencyUnit.findViewById(com.vnpt.posio365.R.id.btn_Close_Dialog)
        val rdVND: RadioButton = currencyUnit.findViewById(R.id.rd_VND)
        val rdUSD: RadioButton = currencyUnit.findViewById(R.id.rd_USD)
        val btnApply: Button = currencyUnit.findViewById(com.vnpt.posio365.R.id.btn_Apply)
        var newCurrencyUnit = preferencesHelper.currencyUnit
        when (mCurrencyUnit) {
            0 -> rdVND.isChecked = true
            else -> rdUSD.isChecked = true
        }
        btnClose.setOnClickListener { currencyUnit.dismiss() }
        // Only the VND button has a listener; with two buttons in one group, unchecking VND means
        // the other is chosen, so one listener covers both.
        rdVND.setOnCheckedChangeListener { _, isChecked ->
            newCurrencyUnit = if (isChecked) "đ" else "$"
        }
        btnApply.setOnClickListener {
            // Nothing is saved until Apply is pressed; closing the dialog discards the choice.
            preferencesHelper.putCurrencyUnit(newCurrencyUnit)
            val pref = this.mCurrencyUnit
            pref.summary = newCurrencyUnit
            currencyUnit.dismiss()
        }
        (activity as MainActivity).setMaterialDialog(currencyUnit)
        currencyUnit.show()
    }

    override fun showInputNumberSize(preference: Preference, text: String, doAction: (Int) -> Unit) {
        (activity as MainActivity).showDialogInput(InputType.TYPE_CLASS_NUMBER,
                getString(R.string.thong_tin_cua_hang),
                getString(R.string.nhap_chieu_rong_kho_giay),
                "58..80",
                null, getString(R.string.dong_y)) {
            val sizeInput = it.toString()
            try {
                // A number that parses is converted to dots with no range check, so values outside
                // 58..80 are accepted as typed.
                doAction(convertFrommmToDpi(sizeInput.toInt()))
            } catch (exception: Exception) {
                // Fallback width in dots when the input is not a number
                doAction(385)
            }
        }
    }

    override fun showInputTempSize(preference: Preference, text: String, doAction: (Int) -> Unit) {
        val list = "3630, 4030, 5030, 5036, 5040, 5840"
        (activity as MainActivity).showDialogInput(InputType.TYPE_CLASS_NUMBER,
                getString(R.string.thong_tin_cua_hang),
                getString(R.string.nhap_kho_temp),
                list,
                null, getString(R.string.dong_y)) {
            // Input that is not a whole number is dropped silently and doAction is never called,
            // unlike the paper width dialog, which falls back to a default.
            it.toString().toIntOrNull()?.let(doAction)
        }
    }

    private fun showInputCardNumberCount(doAction: (Int) -> Unit) {
        val list = "00~99"
        (activity as MainActivity).showDialogInput(InputType.TYPE_CLASS_NUMBER,
                getString(R.string.cai_dat_the_cung),
                getString(R.string.nhap_so_luong_the),
                list,
                null,
                getString(R.string.dong_y)) {
            it.toString().toIntOrNull()?.let(doAction)
        }
    }

    private fun showVideoQuality() {
        var session = preferencesHelper.sessionSetting
        // Streams with an empty quality label are left out, so the dialog shows only entries it
        // can name.
        val list = session.settings.adaptiveVideoStreams.filter {
            it.qualityLabel != ""
        }
        if (list.isEmpty()) {
            rootActivity.showToast(R.string.khong_tim_thay_video, true, 4)
            return
        }

        val videoQuality = MaterialDialog(rootActivity)
                .customView(R.layout.popup_account_change, scrollable = true, noVerticalPadding = true)
                .cornerRadius(16f)

        val radioGroup: RadioGroup = videoQuality.findViewById(com.vnpt.posio365.R.id.radioGroup)
        val tvTitle = videoQuality.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.chat_luong_video_man_hinh_phu)
        val btnCancel = videoQuality.findViewById<ImageButton>(R.id.btnCloseDialog)
        btnCancel.setOnClickListener { videoQuality.dismiss() }

        radioGroup.removeAllViews()
        var radioSettingId = -1
        list.forEachIndexed { index, item ->
            val mRadioButton: RadioButton = LayoutInflater.from(rootActivity).inflate(R.layout.radio_button_channel, null) as RadioButton
            mRadioButton.text = item.qualityLabel
            // The button id is the index into the filtered list, which lets the apply handler read
            // the chosen stream back with list[checkedRadioButtonId].
            mRadioButton.id = index
            if (session.settings.linkPresent == item.url) {
                radioSettingId = index
            }
            radioGroup.addView(mRadioButton)
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            mRadioButton.layoutParams = params
        }

        // With no stream matching linkPresent this checks -1, which leaves every button unchecked.
        radioGroup.check(radioSettingId)
        val btnApply = videoQuality.findViewById<Button>(R.id.btnApply)
        btnApply.setOnClickListener {
        try {
            // With nothing selected the checked id is -1, the lookup throws, and the catch clears
            // linkPresent before the session is saved.
            val video: AdaptiveVideoStream = list[radioGroup.checkedRadioButtonId]
            session.settings.linkPresent = video.url ?: ""
            val pref = this.videoQuality
            pref.summary = video.qualityLabel
        } catch (exception: Exception) {
            session.settings.linkPresent = ""
        }
        preferencesHelper.putSessionSetting(session)
        videoQuality.dismiss()
    }
        rootActivity.setMaterialDialog(videoQuality)
        videoQuality.show()
}

// Printer dots to paper width in millimetres
private fun convertFromDpiTomm(input: Int): String {
    // Near inverse of convertFrommmToDpi: 393 dots gives round(49.41 + 9.6) = 59mm, so a round
    // trip can drift by a millimetre.
    val result = input * 0.12571429 + 9.6
    return "${Math.round(result).toInt()}mm"
}

// Paper width in millimetres to printer dots
private fun convertFrommmToDpi(input: Int): Int {
    // Linear map from millimetres to dots: 58 gives round(441.30 - 48.70) = 393, and 80 gives
    // round(608.70 - 48.70) = 560.
    return Math.round(input * 7.60869565 - 48.69565217).toInt()
}
}
