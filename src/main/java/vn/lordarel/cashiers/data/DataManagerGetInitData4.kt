package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * onNext handler that only logs; the emitted Unit value is ignored.
 */
internal object DataManagerGetInitData4 : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        Timber.e("getMapServerEvent: onNext")
    }
}
