/*
 * Callback that reloads the activity's current-page search list, reaching the activity through its
 * parent action.
 */
package vn.lordarel.cashiers.ui.selforder

internal class RefreshCurrentPageSearchAction(private val parent: UpdateCurrentStateInListSearchProductAction):() -> Unit {

    override fun invoke() {
        parent.activity.getListCurrentPageSearch()
    }
}
