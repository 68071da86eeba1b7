/*
 * Built and run at once by ShopActivity.updateCurrentStateInListSearchProduct, it pairs the
 * activity with an optional product id for the deferred refresh.
 */
package vn.lordarel.cashiers.ui.shop

internal class SearchPageReloadDebouncer(val shopActivity: ShopActivity, val productId: Int?) : () -> Unit {
    override fun invoke() {
        // The reload is passed through the presenter's debounce, so quick repeated updates can
        // collapse into one reload.
        shopActivity.searchPresenter.loadDelayDataDebounce(SearchPageReloadAction(this))
    }

}
