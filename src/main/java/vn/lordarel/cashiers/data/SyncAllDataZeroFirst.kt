/*
 * Supplies an observable that emits the single value 0, then completes.
 */
package vn.lordarel.cashiers.data

import io.reactivex.Observable

object SyncAllDataZeroFirst : () -> Observable<Any> {
    override fun invoke(): Observable<Any> {
        return Observable.just(0)
    }

}
