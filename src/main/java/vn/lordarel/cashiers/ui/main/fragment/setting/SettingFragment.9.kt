package vn.lordarel.cashiers.ui.main.fragment.setting

import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.afollestad.materialdialogs.customview.customView
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import javax.inject.Inject

class SettingFragment : PreferenceFragmentCompat(),
        SettingContract.View, SharedPreferences.OnSharedPreferenceChangeListener {
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Each preference is looked up lazily by key the first time it is used, so the preference
     * screen must be loaded before then. A key missing from the screen gives null.
     */
    private val mSyncGatewayPref: Preference? by lazy { findPreference<Preference>("sync_gateway_url_key") }
    private val mPrintWifiPref: Preference? by lazy { findPreference<Preference>("print_invoice_wifi_key") }
    private val mPrintCookPrefA: Preference? by lazy { findPreference<Preference>("print_mixing_desk_print_a_key") }
    private val mPrintCookPrefB: Preference? by lazy { findPreference<Preference>("print_mixing_desk_print_b_key") }
    private val mPrintCookPrefC: Preference? by lazy { findPreference<Preference>("print_mixing_desk_print_c_key") }
    private val mPrintCookPrefD: Preference? by lazy { findPreference<Preference>("print_mixing_desk_print_d_key") }

    private val mPrintMixingDeskPrefA: Preference? by lazy { findPreference<Preference>("print_cook_print_a_key") }
    private val mPrintMixingDeskPrefB: Preference? by lazy { findPreference<Preference>("print_cook_print_b_key") }
    private val mPrintMixingDeskPrefC: Preference? by lazy { findPreference<Preference>("print_cook_print_c_key") }
    private val mPrintMixingDeskPrefD: Preference? by lazy { findPreference<Preference>("print_cook_print_d_key") }
    /**
     * These string arrays are read from resources on first access, which needs the fragment to be
     * attached.
     */
    private val mValueTypePrint: Array<String> by lazy { resources.getStringArray(R.array.type_print_value) }
    private val mValueTempTypePrint: Array<String> by lazy { resources.getStringArray(R.array.type_temp_print_value) }
    private val mPrintTemp: Preference? by lazy { findPreference<Preference>("print_temp_key") }
    private val mCurrencyUnit: Preference? by lazy { findPreference<Preference>("currency_unit_key") }
    private val mAllowPrintPreview: Preference? by lazy { findPreference<Preference>("allow_print_preview_key") }
    private val mStockControlWhenSelling: Preference? by lazy { findPreference<Preference>("stock_control_when_selling_key") }
    private val mAllowChangePrice: Preference? by lazy { findPreference<Preference>("allow_change_price_key") }
    private val mCardNumberCount: Preference? by lazy { findPreference<Preference>("car_number_count_key") }
    private val mPrintKitchenAfterSave: Preference? by lazy { findPreference<Preference>("print_kitchen_after_save_key") }
    private val useTwoScreen: Preference? by lazy { findPreference<Preference>("use_two_screen_key") }
    private val videoQuality: Preference? by lazy { findPreference<Preference>("video_quality_key") }
    /**
     * Summaries of these three preferences are updated directly after a save, so the list shows
     * the new value without being reloaded.
     */
    val mPointRedeem: Preference? by lazy { findPreference<Preference>("point_redeem") }
    val mPointCalculation: Preference? by lazy { findPreference<Preference>("point_calculation") }
    val mVAT: Preference? by lazy { findPreference<Preference>("vat_setting") }


    private fun showVatSetting() {
        // infoSetting is a part of infoSession, so changing infoSetting and then saving
        // infoSession persists the change.
        val infoSession = preferencesHelper.getSessionSetting()
        val infoSetting = infoSession.settings

        // The activity is cast to BaseActivity without a check, so this fragment must be hosted by
        // a BaseActivity.
        val bottomOrDialogDialog = activity.let {
            it as BaseActivity
            it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet)
        }.customView(R.layout.popup_vat_setting, noVerticalPadding = true)
        bottomOrDialogDialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnClose).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        val btnApply = bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnApply)
        val edtValue = bottomOrDialogDialog.view.findViewById<EditText>(R.id.edtValue)
        val switchApplyVatForAllBill = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchApplyVatForAllBill)
        val switchPriceIncludeVAT = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchPriceIncludeVAT)
        switchApplyVatForAllBill.isChecked = infoSetting.applyVatForAllBill
        switchPriceIncludeVAT.isChecked = infoSetting.priceIncludeVAT
        // When prices already include VAT, the rate field and Apply stay disabled, so the rate can
        // only be edited while this switch is off.
        edtValue.isEnabled = !infoSetting.priceIncludeVAT
        btnApply.isEnabled = !infoSetting.priceIncludeVAT
        // Turning the switch on asks for confirmation first, while turning it off applies at once.
        // Nothing is saved here until the confirm button runs onPriceIncludeVATChecked.
        switchPriceIncludeVAT.setOnCheckedChangeListener { compoundButton, b ->

            if (b) {
                activity?.let {
                    val bottomOrDialog = it as BaseActivity
                    bottomOrDialog.let {
                        it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet).positiveButton(null, getString(R.string.bat_hien_thi_vat), { dialog ->
                            dialog.dismiss()
                            onPriceIncludeVATChecked(b, edtValue, btnApply, switchApplyVatForAllBill, switchPriceIncludeVAT, infoSetting, infoSession)
                        }).negativeButton(null, getString(R.string.dong_cap_nhat), { dialog ->
                            dialog.dismiss()
                            // Setting isChecked back to false fires this listener again with b =
                            // false, so the revert also goes through the else branch below.
                            switchPriceIncludeVAT.isChecked = !b
                            edtValue.isEnabled = !b
                            btnApply.isEnabled = !b
                        }).show()
                    }
                }
            } else {
                onPriceIncludeVATChecked(b, edtValue, btnApply, switchApplyVatForAllBill, switchPriceIncludeVAT, infoSetting, infoSession)

            }
        }
        // Each toggle is saved to the session setting straight away, with no Apply step.
        switchApplyVatForAllBill.setOnCheckedChangeListener { compoundButton, b ->
            infoSetting.applyVatForAllBill = b
            preferencesHelper.putSessionSetting(infoSession)
            rootActivity.showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
        }

        // The stored rate is shown through numberFormat when the popup opens.
        edtValue.setText(numberFormat(infoSetting.vat))
        btnApply.setOnClickListener {


            try {
                // Commas are turned into dots before parsing, so a decimal comma is accepted:
                // "10,5" becomes "10.5" and parses to 10.5. After this, the later replace(",", "")
                // has no commas left to remove.
                edtValue.setText(edtValue.text.toString().replace(",", "."))
                val newDouble = edtValue.text.toString().let {
                    when {
                        // An empty or blank field is treated as a rate of 0.0 rather than failing
                        // to parse.
                        it.trim().isEmpty() -> 0.0
                        else -> it.replace(",", "")
                    }
                }.toDouble()
                // Rates above 100 are rejected: the field is cleared and nothing is saved. Exactly
                // 100 is still accepted. The finally block still closes the dialog.
                if (newDouble > 100) {
                    edtValue?.text = null
                    return@setOnClickListener
                }
                infoSetting.vat = newDouble
                preferencesHelper.putSessionSetting(infoSession)
                rootActivity.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            } catch (e: Exception) {

            } finally {
                // The dialog closes on every path, whether the value was saved, rejected or failed
                // to parse.
                bottomOrDialogDialog.dismiss()
            }
        }

        (activity as BaseActivity).materialDialog = bottomOrDialogDialog
        (activity as BaseActivity).materialDialog?.show()
    }

    private fun showChoosePointRedeem() {
        val infoSession = preferencesHelper.getSessionSetting()
        val infoSetting = infoSession.settings
        val bottomOrDialogDialog = activity.let {
            it as BaseActivity
            it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet)
        }.customView(R.layout.popup_point_redeem, noVerticalPadding = true)
        bottomOrDialogDialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        val btnApply = bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnApply)
        val edtValue = bottomOrDialogDialog.view.findViewById<EditText>(R.id.edtPointRedeem)
        edtValue.setText(numberFormat(infoSetting.pointToValue))

        // Apply is shown only while the field has non-blank text, so an empty field cannot be
        // applied from the UI.
        val mTextWatcher = NumberTextWatcher(edtValue) { editable ->
            if (editable.toString().trim().isNotEmpty()) {
                btnApply.visibility = View.VISIBLE
            } else {
                btnApply.visibility = View.GONE
            }
        }

        edtValue.addTextChangedListener(mTextWatcher)
        btnApply.setOnClickListener {

            try {
                // Commas are treated as grouping separators and removed: "1,000" parses to 1000.0.
                // Unlike the VAT popup, a decimal comma is not converted.
                val newDouble = edtValue.text.toString().let {
                    when {
                        it.trim().isEmpty() -> 0.0
                        else -> it.replace(",", "")
                    }
                }.toDouble()
                infoSetting.pointToValue = newDouble
                // The plain-text copy is stored without commas ("1,000" is stored as "1000"), next
                // to the numeric value.
                infoSetting.pointToValueText = edtValue.text.toString().replace(",", "")

                preferencesHelper.putSessionSetting(infoSession)
                // The summary shows the text as typed, commas included, not the stripped stored
                // text.
                mPointRedeem?.summary = edtValue.text.toString()
                rootActivity.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            } catch (e: Exception) {
                // If parsing fails, the error is logged and nothing is saved. The dialog still
                // closes.
                Timber.e(e)
            } finally {
                bottomOrDialogDialog.dismiss()
            }
        }

        (activity as BaseActivity).materialDialog = bottomOrDialogDialog
        (activity as BaseActivity).materialDialog?.show()
    }

    private fun showChoosePointCalculation() {
        val infoSession = preferencesHelper.getSessionSetting()
        val infoSetting = infoSession.settings
        val bottomOrDialogDialog = activity.let {
            it as BaseActivity
            it.getBottomOrDialog(R.dimen.point_calculation_bottom_sheet)
        }.customView(R.layout.popup_point_calculation, noVerticalPadding = true)
        bottomOrDialogDialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            bottomOrDialogDialog.dismiss()
        }
        val btnApply = bottomOrDialogDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnSave)
        val edtValue = bottomOrDialogDialog.view.findViewById<EditText>(R.id.edtPointCalculation)
        val switchExcludeOrderDiscount = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchExcludeOrderDiscount)
        val switchExcludeProductDiscount = bottomOrDialogDialog.view.findViewById<SwitchCompat>(R.id.switchExcludeProductDiscount)
        switchExcludeOrderDiscount.isChecked = infoSetting.excludeOrderDiscount
        switchExcludeProductDiscount.isChecked = infoSetting.excludeProductDiscount
        edtValue.setText(numberFormat(infoSetting.valueToPoint))
        // The Save button is hidden whenever the field is blank.
        val mTextWatcher = NumberTextWatcher(edtValue) { editable ->
            if (editable.toString().trim().isNotEmpty()) {
                btnApply.visibility = View.VISIBLE
            } else {
                btnApply.visibility = View.GONE
            }
        }

        edtValue.addTextChangedListener(mTextWatcher)
        btnApply.setOnClickListener {
            try {
                // Both discount switches are read only when Save is pressed, so toggling them
                // without saving changes nothing.
                infoSetting.excludeOrderDiscount = switchExcludeOrderDiscount.isChecked
                infoSetting.excludeProductDiscount = switchExcludeProductDiscount.isChecked
                // Parsing works as in the point redeem popup: blank becomes 0.0, and "2,500"
                // becomes 2500.0. A parse failure skips the save, but the two switch values set
                // above stay on the in-memory infoSetting.
                infoSetting.valueToPoint = edtValue.text.toString().let {
                    when {
                        it.trim().isEmpty() -> 0.0
                        else -> it.replace(",", "")
                    }
                }.toDouble()
                infoSetting.valueToPointText = edtValue.text.toString().replace(",", "")
                // Nothing is persisted until this call; infoSetting was only changed in memory up
                // to here.
                preferencesHelper.putSessionSetting(infoSession)
                mPointCalculation?.summary = edtValue.text.toString()
                rootActivity.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                bottomOrDialogDialog.dismiss()
            }
        }

        (activity as BaseActivity).materialDialog = bottomOrDialogDialog
        (activity as BaseActivity).materialDialog?.show()
    }

    private fun setShowVideoQuality(show: Boolean) {}

    companion object
}
