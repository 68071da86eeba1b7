package vn.lordarel.cashiers.ui.main.fragment.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.InputType
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SettingFragment : PreferenceFragmentCompat(),
    SettingContract.View,
    SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: SettingPresenter

    /**
     * The receiver ignores every broadcast; it exists so that it can be unregistered in onDestroy.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }
    /**
     * Must be assigned before any of the synced preference keys change, otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootActivity: MainActivity

    /**
     * Xử lý lựa chọn của người dùng
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "pref_stock_control_when_selling" -> {
                val stockControlWhenSelling = preferencesHelper.stockControlWhenSelling
                // Gửi notify QRCode
                val data = SendInformationQRCode(
                    action = "StockControlWhenSelling",
                    value = stockControlWhenSelling
                )
                // The server call is sent after the preference is already saved; a failed update
                // reverts it, which fires this listener again for the same key and sends the
                // reverted value.
                rootActivity.getPresenter().updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) preferencesHelper.stockControlWhenSelling = !stockControlWhenSelling
                    }
                )
            }
            "pref_show_navigation_bar" -> {
                // Cập nhật lại navigation bar
                var showing = preferencesHelper.showNavigationBar
                // When the fragment is detached, activity is null and the navigation bar update is
                // skipped without error.
                activity?.let {
                    (it.application as CashierApplication).setShowNavigationBar(showing)
                    // The activity is assumed to extend BaseActivity; any other host throws
                    // ClassCastException here.
                    if (showing) (it as BaseActivity).showSystemUI()
                    else (it as BaseActivity).hideSystemUI()
                }
            }
            "pref_print_kitchen_after_save" -> {
                // Gửi notify QRCode
                val printKitchen = preferencesHelper.printKitchenAfterSave
                val data = SendInformationQRCode(
                    action = "PrintKitchenAfterSave",
                    value = printKitchen
                )
                rootActivity.getPresenter().updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) preferencesHelper.printKitchenAfterSave = !printKitchen
                    }
                )
            }
            "pref_print_allow_print_preview" -> {
                // Gửi notify QRCode
                val printPreview = preferencesHelper.allowPrintPreview
                val data = SendInformationQRCode(
                    action = "AllowPrintPreview",
                    value = printPreview
                )
                rootActivity.getPresenter().updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) preferencesHelper.allowPrintPreview = !printPreview
                    }
                )
            }
            "pref_allow_change_price" -> {
                // Gửi notify QRCode
                val allowChange = preferencesHelper.allowChangePrice
                val data = SendInformationQRCode(
                    action = "AllowChangePrice",
                    value = allowChange
                )
                rootActivity.getPresenter().updateSingleFeatureConfiguration(
                    data,
                    { isSuccess ->
                        if (!isSuccess) preferencesHelper.allowChangePrice = !allowChange
                    }
                )
            }
            "pref_receive_data_from_other_cashiers" -> {
                var receiveData = preferencesHelper.receiveDataFromOtherCashier
                activity?.let { (it.application as CashierApplication).setReceiveSignalR(receiveData) }
            }
            "pref_use_two_screen" -> {
                var useTwoScreen = preferencesHelper.useTwoScreen
                // setShowVideoQuality runs only while an activity is attached, although the lambda
                // does not use it.
                activity?.let {
                    setShowVideoQuality(useTwoScreen)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The listener is active only while the fragment is resumed; changes made while paused do
        // not reach onSharedPreferenceChanged.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDestroy() {
        (activity as MainActivity).unregisterReceiver(usbReceiver)
        // The presenter is detached before super.onDestroy so it stops calling back into a
        // destroyed view.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Hiển thị hộp thoại nhập địa chỉ IP
     *
     * @param title      Chuỗi hiển thị tiêu đề hộp thoại
     * @param type       Loại thiết bị: máy in hoặc máy thu ngân
     * @param action     Hành động được gọi sau khi nhập địa chỉ IP
     */
    override fun showInputDialog(
        preference: Preference,
        title: String,
        type: Int,
        ip: String,
        action: (String) -> (Unit)
    ) {
        // Type 10 and any unknown type show the printer prompt; only 11 shows the cashier prompt.
        val content: String = when (type) {
            10 -> {
                getString(R.string.nhap_dia_chi_ip_may_in)
            }
            11 -> {
                getString(R.string.nhap_dia_chi_ip_may_thu_ngan)
            }
            else -> {
                getString(R.string.nhap_dia_chi_ip_may_in)
            }
        }

        (activity as MainActivity).showDialogInput(
            InputType.TYPE_CLASS_PHONE, title, content,
            getString(R.string.dia_chi_Ip),
            preferencesHelper.getIpDefault(),
            getString(R.string.dong_y), { value -> action(value) })
    }

}
