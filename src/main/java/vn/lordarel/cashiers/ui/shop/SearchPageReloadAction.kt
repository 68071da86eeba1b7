/*
 * The action SearchPageReloadDebouncer gives to the search presenter's debounce. When it runs, it
 * reads productId from that debouncer and refreshes quantities on the current search page.
 */
package vn.lordarel.cashiers.ui.shop

/**
 * With no productId, the search page reloads as a whole. Otherwise only that product is reloaded.
 */
internal class SearchPageReloadAction(val debounce: SearchPageReloadDebouncer) : () -> Unit {
    override fun invoke() {
        if (debounce.productId == null) {
            debounce.shopActivity.getListCurrentPageSearch()
        } else {
            debounce.shopActivity.getListCurrentPageSearch(debounce.productId)
        }
    }

}
