/*
 * Shows and edits the loyalty-point rules for the current session: how much money earns one point,
 * how much one point is worth when redeemed, and whether order or product discounts are excluded.
 * On start, two summary rows are filled from the session settings that preferencesHelper holds.
 * Tapping a row opens a dialog that sends one changed setting at a time through
 * presenter.updateSingleFeatureConfiguration. Only after the presenter reports success is the
 * in-memory settings object changed, saved back with putSessionSetting, and the summary row
 * rewritten through the callback the row passed in.
 */
package vn.lordarel.cashiers.ui.rewardPoint

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_reward_point.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.util.extension.convertToDouble
import vn.lordarel.cashiers.util.extension.convertToFloat
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class RewardPointActivity : BaseActivity(), RewardPointContract.View {
    @Inject
    lateinit var presenter: RewardPointPresenter

    override fun createLayout() {
        // Injection must come first because presenter is lateinit, and reading it before inject
        // would throw UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_reward_point)
    }

    override fun createVariableNormal() {

    }

    override fun createVariableStart(savedInstanceState: Bundle?) {

    }

    /**
     * The toolbar and summary texts are set before the row listeners are attached. Each listener
     * hands a callback that overwrites that row's text with the string built after a successful
     * save.
     */
    override fun createVariableView() {
        setToolBar()
        initData()

        layoutCalculationRule.setOnClickListener {
            showChoosePointCalculation { calculationRule ->
                tvCalculationRule.text = calculationRule
            }
        }

        layoutRedeemRule.setOnClickListener {
            showChoosePointRedeem { redeemRule ->
                tvRedeemRule.text = redeemRule
            }
        }

    }

    @SuppressLint("StringFormatMatches")
    private fun initData() {
        // The raw currency unit is shown here as stored, unlike the dialogs, which map it to "USD"
        // or "VND".
        val currencyUnit = preferencesHelper.getCurrencyUnit()
        val feature = preferencesHelper.getSessionSetting()
        val settings = feature.settings

        // The summary reads as the formatted amount, then the unit, then the resource text, for
        // example numberFormat(valueToPoint) + " " + unit + " " + R.string.quy_doi_thanh_1_diem.
        tvCalculationRule.text =
            numberFormat(settings.valueToPoint) + " " + currencyUnit + " " + resources.getString(R.string.quy_doi_thanh_1_diem)

        tvRedeemRule.text =
            resources.getString(R.string.su_dung_1_diem) + " " + numberFormat(settings.pointToValue) + " " + currencyUnit
    }

    override fun setToolBar() {
        setSupportActionBar(toolbarView)
        displayIconHomeActionbar()

        val title = getString(R.string.thiet_lap_diem_thuong)
        setTitleActionBar(title)
    }

    /**
     * The action-bar home arrow behaves like the system back button; every other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    fun showChoosePointCalculation(doAction: (calculationRule: String) -> Unit) {
        // Both dialogs are built the same way, with the same bottom-sheet size and 16f corner
        // radius, and differ only in their layout and fields.
        val dialog = getBottomOrDialog(R.dimen.point_calculation_bottom_sheet).customView(
            R.layout.popup_point_calculation,
            null,
            false,
            true,
            false,
            false
        ).cornerRadius(16f)

        dialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            dialog.dismiss()
        }

        val btnSave = dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnSave)
        val pointCalculation = dialog.view.findViewById<EditText>(R.id.edtPointCalculation)
        val excludeOrderDiscount =
            dialog.view.findViewById<SwitchCompat>(R.id.switchExcludeOrderDiscount)
        val excludeProductDiscount =
            dialog.view.findViewById<SwitchCompat>(R.id.switchExcludeProductDiscount)
        val titleAddNewGroupPartner =
            dialog.view.findViewById<TextView>(R.id.titleAddNewGroupPartner)


        // settings is the object inside feature, so setting its fields and then saving feature
        // stores the change in the session.
        val feature = preferencesHelper.getSessionSetting()
        val settings = feature.settings
        excludeOrderDiscount.isChecked = settings.excludeOrderDiscount
        excludeProductDiscount.isChecked = settings.excludeProductDiscount

        // A stored unit of "$" is shown as "USD"; any other value, empty included, is shown as
        // "VND".
        val currencyUnit = if (preferencesHelper.getCurrencyUnit() == "$") "USD" else "VND"
        titleAddNewGroupPartner.text =
            String.format(getString(R.string.nhap_so_tien_tuong_ung_1_diem), currencyUnit)
        pointCalculation.setText(numberFormat(settings.valueToPoint))
        // The save button is enabled only while the field has text, so convertToDouble below is
        // not reached from an empty field through this button.
        pointCalculation.addTextChangedListener(NumberTextWatcher(pointCalculation) { text ->
            btnSave.isEnabled = text.isNotEmpty()
        })


        // A click has already flipped the switch, so isChecked is the requested new state. The
        // local settings keep their old value unless the presenter reports success.
        excludeOrderDiscount.setOnClickListener {
            val information =
                SendInformationQRCode("ExcludeOrderDiscount", excludeOrderDiscount.isChecked)

            presenter.updateSingleFeatureConfiguration(information) { isSuccess ->
                when (isSuccess) {
                    true -> {
                        // information.value holds the Boolean passed above, so this cast matches
                        // what was sent.
                        settings.excludeOrderDiscount = information.value as Boolean
                        preferencesHelper.putSessionSetting(feature)
                        showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                    }
                    false -> showToast(
                        resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu),
                        false,
                        1
                    )
                }
            }
        }

        // Works like the order-discount switch, but for the "ExcludeProductDiscount" key and the
        // settings.excludeProductDiscount field.
        excludeProductDiscount.setOnClickListener {
            val information =
                SendInformationQRCode("ExcludeProductDiscount", excludeProductDiscount.isChecked)

            presenter.updateSingleFeatureConfiguration(information) { isSuccess ->
                when (isSuccess) {
                    true -> {
                        settings.excludeProductDiscount = information.value as Boolean
                        preferencesHelper.putSessionSetting(feature)
                        showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                    }
                    false -> showToast(
                        resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu),
                        false,
                        1
                    )
                }
            }
        }

        btnSave.setOnClickListener {
            // The amount is sent as a Double under "ValueToPoint", and the cast on success relies
            // on that type.
            val valueToPoint = pointCalculation.text.convertToDouble()
            val information =
                SendInformationQRCode("ValueToPoint", valueToPoint)

            presenter.updateSingleFeatureConfiguration(information) { isSuccess ->
                when (isSuccess) {
                    true -> {
                        settings.valueToPoint = information.value as Double

                        val currencyUnit = preferencesHelper.getCurrencyUnit()
                        val calculationRule =
                            numberFormat(settings.valueToPoint) + " " + currencyUnit + " " + resources.getString(
                                R.string.quy_doi_thanh_1_diem
                            )
                        // The caller's summary row is updated with the same format initData uses.
                        // The dialog stays open, and only the keyboard is hidden.
                        doAction(calculationRule)
                        preferencesHelper.putSessionSetting(feature)
                        showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                        hideSoftKeyboard(dialog.view)
                    }
                    false -> showToast(
                        resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu),
                        false,
                        1
                    )
                }
            }
        }

        // The shown dialog is kept in materialDialog, which replaces any earlier reference.
        materialDialog = dialog
        materialDialog?.show()
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    fun showChoosePointRedeem(doAction: (redeemRule: String) -> Unit) {
        val dialog = getBottomOrDialog(R.dimen.point_calculation_bottom_sheet).customView(
            R.layout.popup_point_redeem,
            null,
            false,
            true,
            false,
            false
        ).cornerRadius(16f)

        dialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove).setOnClickListener {
            dialog.dismiss()
        }

        val btnApply = dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnApply)
        val pointRedeem = dialog.view.findViewById<EditText>(R.id.edtPointRedeem)
        val titleAddNewGroupPartner =
            dialog.view.findViewById<TextView>(R.id.titleAddNewGroupPartner)

        val feature = preferencesHelper.getSessionSetting()
        val settings = feature.settings
        // Uses the same "$" to "USD", otherwise "VND" mapping and title text as the calculation
        // dialog.
        val currencyUnit = if (preferencesHelper.getCurrencyUnit() == "$") "USD" else "VND"
        titleAddNewGroupPartner.text =
            String.format(getString(R.string.nhap_so_tien_tuong_ung_1_diem), currencyUnit)

        // Starts with the stored point-to-value amount, and the apply button is enabled only while
        // the field has text.
        pointRedeem.setText(numberFormat(settings.pointToValue))
        pointRedeem.addTextChangedListener(NumberTextWatcher(pointRedeem) { text ->
            btnApply.isEnabled = text.isNotEmpty()
        })

        btnApply.setOnClickListener {
            // The redeem value is parsed as a Float and sent under "PointToValue". On success the
            // same Float is written to settings.pointToValue.
            val valuePoint = pointRedeem.text.convertToFloat()
            val information =
                SendInformationQRCode("PointToValue", valuePoint)
            presenter.updateSingleFeatureConfiguration(information) { isSuccess ->
                when (isSuccess) {
                    true -> {
                        settings.pointToValue = valuePoint
                        preferencesHelper.putSessionSetting(feature)
                        val currencyUnit = preferencesHelper.getCurrencyUnit()
                        // The string is built as the R.string.su_dung_1_diem text, then the
                        // formatted amount, then the raw currency unit, matching initData's redeem
                        // summary.
                        val redeemRule =
                            resources.getString(R.string.su_dung_1_diem) + " " + numberFormat(
                                settings.pointToValue
                            ) + " " + currencyUnit
                        doAction(redeemRule)
                    }
                    false -> showToast(
                        resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu),
                        false,
                        1
                    )
                }
                // Unlike the calculation dialog, this one closes after every response, success or
                // failure. No success toast is shown here.
                dialog.dismiss()
            }

        }
        materialDialog = dialog
        materialDialog?.show()
    }
}
