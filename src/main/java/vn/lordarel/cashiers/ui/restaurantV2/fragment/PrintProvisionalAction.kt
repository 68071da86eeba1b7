/*
 * Prints the provisional bill of the current order with no list check: the parent presenter
 * records the print on mServerEvents, then the activity prints currentJsonContent under the
 * localized title.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

private class PrintProvisionalAction(private val fragment: PageRestaurantFragment) : () -> Unit {
    /**
     * The fragment must be attached to a BaseActivity when this runs, or the cast throws.
     */
    override fun invoke() {
        val title = fragment.resources.getString(R.string.hoa_don_tam_tinh)
        // The server event is updated for the provisional print before printing starts.
        fragment.parentPresenter.updateServerEventsPrintProvisional(
            (fragment.activity as BaseActivity).cashiersService,
            fragment.mServerEvents
        )
        fragment.mRestaurantV2Activity.printProvisional(fragment.currentJsonContent, title)
    }
}
