/*
 * Identity mapper for RxJava: apply hands back the given Observable of ServerEvents lists
 * unchanged, adding no transformation where a Function is required.
 */
package vn.lordarel.cashiers.data

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ServerEvents

internal object ObservableListSourceMapper :
        Function<Observable<List<ServerEvents>>, ObservableSource<out List<ServerEvents>>> {
    override fun apply(it: Observable<List<ServerEvents>>): ObservableSource<out List<ServerEvents>> {
        return it
    }
}
