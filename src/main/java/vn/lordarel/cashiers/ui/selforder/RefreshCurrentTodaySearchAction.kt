/*
 * Callback that reloads the activity's today search list, reaching the activity through its parent
 * action.
 */
package vn.lordarel.cashiers.ui.selforder

internal class RefreshCurrentTodaySearchAction(private val parent: UpdateCurrentStateInListSearchProductAction):() -> Unit {

    override fun invoke() {
        parent.activity.getListCurrentTodaySearch()
    }
}
