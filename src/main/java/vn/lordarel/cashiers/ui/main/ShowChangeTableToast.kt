/*
 * Shows a change-table toast with the given text through the handler's presenter view.
 */
package vn.lordarel.cashiers.ui.main

class ShowChangeTableToast(private val outer: ChangeTableOfflineHandler) : (String) -> Unit {
    override fun invoke(value: String) {
        outer.presenter.view.showToastChangeTable(value)
    }
}
