/*
 * Formats a purchase date string with convertTimeZoneToString and shows it in the activity's time
 * label, if present.
 */
package vn.lordarel.cashiers.ui.pay

import vn.lordarel.cashiers.util.extension.convertTimeZoneToString

internal class OptionsMenuTimeAction(private val activity: PayActivity) : (String) -> Unit {
    override fun invoke(purchaseDate: String) {
        activity.mTextTime?.text = convertTimeZoneToString(purchaseDate)
    }
}
