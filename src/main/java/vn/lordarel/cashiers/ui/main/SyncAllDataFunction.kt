/*
 * Step after a sync-all result. On a branch change it starts SignalR with false; otherwise it
 * re-emits the received list unchanged.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.CashiersService

class SyncAllDataFunction(
        private val service: CashiersService,
        private val presenter: MainPresenter,
        private val isChangeBranch: Boolean,
        private val isChangeFeildId: Boolean
) : Function<List<Any>, ObservableSource<out Any>> {
    override fun apply(it: List<Any>): ObservableSource<out Any> {
        // Only isChangeBranch picks the branch; each branch returns an ObservableSource, which
        // fits the out-Any return type.
        return if (isChangeBranch) service.startSignalR(false)
        else Observable.just(it)
    }
}
