/*
 * Shows a chosen purchase date in the tvPayTime view after converting it with
 * convertTimeZoneToString, and the outer listener supplies the activity.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString

internal class PayDateTextUpdater(
    private val outer: PayInputClickListener
) : (String) -> Unit {
    override fun invoke(purchaseDate: String) {
        val view = outer.activity.findViewById<TextView>(R.id.tvPayTime)
        view.text = convertTimeZoneToString(purchaseDate)
    }
}
