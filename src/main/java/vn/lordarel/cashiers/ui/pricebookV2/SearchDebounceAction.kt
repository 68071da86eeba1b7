/*
 * Callable that requests a debounced load from the search presenter, supplying the current search
 * page lazily.
 */
package vn.lordarel.cashiers.ui.pricebookV2

internal class SearchDebounceAction(private val activity: PriceBookV2Activity) : () -> Unit {

    override fun invoke() {
        activity.getSearchPresenter().loadDelayDataDebounce {
            activity.getListCurrentPageSearch()
        }
    }

}
