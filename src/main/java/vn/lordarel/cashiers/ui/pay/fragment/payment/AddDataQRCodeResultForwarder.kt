/*
 * Wraps a (PayResult) -> Unit action in a function of the same type, adding one log line per
 * result.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

import vn.lordarel.cashiers.data.model.PayResult

class AddDataQRCodeResultForwarder(
    private val action: (PayResult) -> Unit
) : (PayResult) -> Unit {
    override operator fun invoke(result: PayResult) {
        Timber.e("addDataQRCode onNext")
        // Logs first, then passes the result on unchanged.
        action.invoke(result)
    }
}
