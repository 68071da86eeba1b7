/*
 * Ties a subscription's lifetime to a dialog: dismissing the dialog disposes the held disposable.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.content.DialogInterface
import io.reactivex.disposables.Disposable

internal class DisposeOnDismissListener (private val disposable: Disposable):
    DialogInterface.OnDismissListener {
    override fun onDismiss(p0: DialogInterface?) {
        disposable.dispose()
    }
}
