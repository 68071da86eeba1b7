/*
 * Writes one fixed error-level Timber line each time it is invoked.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import timber.log.Timber

object ChooseStateNextLogger: Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        Timber.e("loopCalculatorTime onNext")
    }


}
