/*
 * An empty presenter for the detail screen, injected with no dependencies.
 */
package vn.lordarel.cashiers.ui.history.fragment.historydetail

import javax.inject.Inject

class HistoryDetailPresenter @Inject constructor() : HistoryDetailContract.Presenter() {}
