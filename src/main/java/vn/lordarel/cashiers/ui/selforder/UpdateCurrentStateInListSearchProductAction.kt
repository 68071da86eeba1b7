/*
 * Refreshes the active search list by handing handlerDisplayUI a page-search refresh, a
 * today-search refresh and EmptyAction.
 */
package vn.lordarel.cashiers.ui.selforder

internal class UpdateCurrentStateInListSearchProductAction(val activity: SelfOrderActivity): () -> Unit {

    override fun invoke() {
        activity.run {
            handlerDisplayUI(RefreshCurrentPageSearchAction(this@UpdateCurrentStateInListSearchProductAction),
                RefreshCurrentTodaySearchAction(this@UpdateCurrentStateInListSearchProductAction), EmptyAction)
        }
    }

}
