package vn.lordarel.cashiers.ui.shop.fragment

import timber.log.Timber

/** onError callback: prints the stack trace, then logs the result of that call (Unit). */
internal object ServerEventErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        // The throwable is never passed to Timber; its trace reaches only standard error, and the
        // message prints Unit instead.
        Timber.e("updateCurrentServerEvent: onError $Unit")
    }
}
