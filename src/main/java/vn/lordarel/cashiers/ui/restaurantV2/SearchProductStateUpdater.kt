/*
 * Schedules a debounced reload of the search list through the search presenter, using
 * ListReloadAction.
 */
package vn.lordarel.cashiers.ui.restaurantV2

internal class SearchProductStateUpdater(
    val activity: RestaurantV2Activity,
    val productId: Int?
) : () -> Unit {
    override fun invoke() {
        activity.searchPresenter.loadDelayDataDebounce(ListReloadAction(this))
    }
}
