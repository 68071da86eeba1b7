/*
 * Logs each Long it receives at Timber error priority.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

internal object TakePictureNextLogger : (Long) -> Unit {
    override fun invoke(p1: Long) {
        Timber.e("handleActionTakePicture onNext $p1")
    }
}
