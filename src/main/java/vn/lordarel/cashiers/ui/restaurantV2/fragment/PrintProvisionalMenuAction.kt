/*
 * Menu entry for the provisional bill: the title lookup, the server-event update through the
 * parent presenter and the print all sit inside checkListBeforeAction, so none of them happens
 * when the block is not run.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class PrintProvisionalMenuAction(val fragment: PageRestaurantFragment) : () -> Unit{
    /**
     * The fragment must be attached to a BaseActivity when the block runs, or the cast throws.
     */
    override fun invoke() {
        // Printing happens only if checkListBeforeAction runs the block.
        fragment.checkListBeforeAction {
            // action Bill Sample
            val title = fragment.resources.getString(R.string.hoa_don_tam_tinh)
            // The event is updated first, then the provisional bill is printed from
            // currentJsonContent.
            fragment.parentPresenter.updateServerEventsPrintProvisional(
                (fragment.activity as BaseActivity).cashiersService,
                fragment.mServerEvents
            )
            fragment.mRestaurantV2Activity.printProvisional(fragment.currentJsonContent, title)
        }
    }
}
