/*
 * Reloads the current page's search list, passing the outer updater's productId only when it is
 * not null.
 */
package vn.lordarel.cashiers.ui.restaurantV2

internal class ListReloadAction(
    val outer: SearchProductStateUpdater
) : () -> Unit {
    override fun invoke() {
        if (outer.productId == null) {
            outer.activity.getListCurrentPageSearch()
        } else {
            outer.activity.getListCurrentPageSearch(outer.productId)
        }
    }
}
