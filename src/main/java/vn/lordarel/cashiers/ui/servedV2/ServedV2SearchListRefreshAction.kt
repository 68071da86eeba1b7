/*
 * Reloads the current search page list through the outer action's activity.
 */
package vn.lordarel.cashiers.ui.servedV2

class ServedV2SearchListRefreshAction(private val outer: ServedV2UpdateSearchStateAction) : Function0<Unit> {
    override fun invoke() {
        this.outer.activity.getListCurrentPageSearch()
    }
}
