/*
 * Handles the reply to the points-rate update, then chains updates for the order-discount and
 * product-discount exclusions through the presenter. Each successful reply copies its value into
 * the setting object held by PointCalculationSaveHandler. A failed reply sets the shared doneAll
 * flag to false. Only the last callback saves the session and closes the dialog.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.util.extension.numberFormat

internal class PointCalculationRateResultCallback(
    private val outer: PointCalculationSaveHandler,
    private val sendValueToPoint: SendInformationQRCode,
    private val doneAll: Ref.BooleanRef,
    private val sendExcludeOrderDiscount: SendInformationQRCode,
    private val sendExcludeProductDiscount: SendInformationQRCode
) : Function1<Boolean, Unit> {
    /**
     * Sends the three settings one after another, each from the previous callback; any failure
     * clears doneAll and its local value keeps its old state.
     */
    override fun invoke(isDone: Boolean) {
        if (isDone) {
            // The value is cast to Double, so it must have been stored as a Double, e.g. a boxed
            // Int here throws ClassCastException.
            outer.setting.valueToPoint = sendValueToPoint.value as Double
            val unit = outer.fragment.preferencesHelper.currencyUnit
            // Summary reads as the formatted value, the currency unit, then the conversion text.
            outer.fragment.mPointCalculation.summary = "${numberFormat(outer.setting.valueToPoint)} $unit ${outer.fragment.resources.getString(
                R.string.quy_doi_thanh_1_diem)}"
        } else {
            // No callback here ever sets doneAll to true, so a false set earlier is kept.
            doneAll.element = false
        }

        // The next request is sent whatever the first reply was, so one failure does not stop the
        // other two updates.
        outer.fragment.rootActivity.presenter.updateSingleFeatureConfiguration(sendExcludeOrderDiscount) {
            if (it) {
                outer.setting.excludeOrderDiscount = sendExcludeOrderDiscount.value as Boolean
            } else {
                doneAll.element = false
            }

            outer.fragment.rootActivity.presenter.updateSingleFeatureConfiguration(sendExcludeProductDiscount) {
                if (it) {
                    outer.setting.excludeProductDiscount = sendExcludeProductDiscount.value as Boolean
                } else {
                    doneAll.element = false
                }

                // Runs after all three replies, so the session is saved once with whatever
                // succeeded.
                outer.fragment.preferencesHelper.putSessionSetting(outer.session)
                // One error toast covers any number of failures, then the dialog closes either
                // way.
                if (!doneAll.element) outer.fragment.rootActivity.showToast(outer.fragment.resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
                // Dismissed only inside the last reply, so the dialog stays open until all three
                // replies have arrived; if a reply never comes, this code never closes it.
                outer.dialog.dismiss()
            }
        }
    }
}
