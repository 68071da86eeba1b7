/*
 * Cancels a confirmed menu line at a given index. When the session's returnHistory setting is on,
 * a cancel dialog picks the new quantity, and the line is updated if it stays above zero or
 * deleted otherwise. When the setting is off, the line is deleted at once, or after a confirm
 * dialog that also hands the parent presenter a cancel print built from the full line and a
 * zero-quantity copy. In both branches, an open extra fragment is hidden afterwards.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import vn.lordarel.cashiers.data.model.Product

internal class SetupRecycleCancelHandler(
    private val fragment: PageRestaurantFragment
) : ((Int, Product) -> Unit) {

    override fun invoke(index: Int, product: Product) {
        if (fragment.preferencesHelper.sessionSetting.settings.returnHistory) {
            fragment.mRestaurantV2Activity.showCancelOrderDialog(
                true,
                product.quantity,
                product
            ) { menuUpdate ->
                if (menuUpdate.quantity > 0) {
                    fragment.updateMenuConfirmed(index, menuUpdate)
                } else {
                    fragment.deleteMenuConfirmed(index)
                }
            }
        } else {
            val menuDelete = product.copy()
            val menu2 = product.copy(quantity = 0.0)
            // Since menu2 has quantity 0, this is minus the processed count; for example,
            // processed 2 gives -2, so a non-timer line goes to the confirm dialog.
            val oldSoLuong = menu2.quantity - menuDelete.processed

            // Confirmation is only needed when already processed items would be cancelled
            if ((product.isTimer) || (oldSoLuong >= 0) || (menuDelete.processed <= 0)) {
                fragment.deleteMenuConfirmed(index)
            } else {
                fragment.mRestaurantV2Activity.showDeleteConfirmDialog(product) {
                    fragment.deleteMenuConfirmed(index)
                    fragment.parentPresenter.handlerDataPrintCancelOrder(
                        fragment.currentJsonContent,
                        "",
                        menuDelete,
                        menu2
                    )
                }
            }
        }

        if (fragment.mExtraIndex >= 0) {
            fragment.mRestaurantV2Activity.hideExtraFragment()
        }
    }
}
