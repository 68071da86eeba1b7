/*
 * Logs at error level through Timber any Throwable it is invoked with, under a fixed prefix.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment

import timber.log.Timber

object ChooseStateErrorLogger : Function1<Throwable, Unit>{

    override fun invoke(it: Throwable) {
        Timber.e("loopCalculatorTime onError: $it")

    }

}
