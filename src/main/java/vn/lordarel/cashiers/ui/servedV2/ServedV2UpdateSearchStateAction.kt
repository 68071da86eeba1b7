/*
 * Refreshes the activity's product search list when invoked, as long as its search page adapter
 * exists.
 */
package vn.lordarel.cashiers.ui.servedV2

/**
 * Brings the product pages in step with the served page: once the pages are set up (the wide
 * screen), the shown page's products take the quantities they have on the order.
 */
open class ServedV2UpdateSearchStateAction(val activity: ServedV2Activity) : Function0<Unit> {
    override fun invoke() {
        // A null adapter makes the call do nothing; otherwise a refresh action bound to this one
        // runs right away.
        if (activity.mSearchPageAdapter != null) ServedV2SearchListRefreshAction(this).invoke()
    }
}
