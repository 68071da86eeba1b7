/*
 * Zero-argument callback that does nothing when invoked.
 */
package vn.lordarel.cashiers.data

object RxSendMessageNoOp : Function0<Unit> {
    override fun invoke() {}
}
