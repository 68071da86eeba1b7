package vn.lordarel.cashiers.ui.shop

import android.view.View

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class ShopActivityCheckoutDateClickListener(private val cacheData: Product, private val shopActivity: ShopActivity, private val product: Product, private val doSomething: (Product) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A product with no checkout has no checkout to move, so the click does nothing.
        if (cacheData.checkout.isNullOrEmpty()) {
            return
        }
        shopActivity.showDialogDateV2 { newDate ->
            // keep the checkout time, take the day from the picked date
            val date = convertTimeZoneToDateTime(cacheData.checkin)
            val date1 = convertTimeZoneToDateTime(cacheData.checkout)
            // Only day, month and year are copied, so the checkout keeps its hour and minute. Day 1
            // first, so the month or year change cannot roll over.
            date1.date = 1
            date1.month = newDate.month
            date1.year = newDate.year
            date1.date = newDate.date
            // The checkout must come after the checkin. Otherwise the stored checkout stays as it
            // was and an error is shown.
            if (date1.after(date)) {
                cacheData.checkout = convertToTimeZone(date1)
            } else {
                shopActivity.showChooseTimeError(true)
            }
            // This still runs with the picked date even when it was rejected, so the timer
            // quantity may follow a checkout that was not saved.
            shopActivity.updateQuantityTimer(cacheData, date, date1)

            shopActivity.updateDateInDateOut(cacheData.checkin, cacheData.checkout)
        }
    }

}
