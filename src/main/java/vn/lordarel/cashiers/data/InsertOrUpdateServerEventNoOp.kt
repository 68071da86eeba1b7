/*
 * A shared singleton: invoking it has no effect and cannot throw.
 */
package vn.lordarel.cashiers.data

/**
 * No-op completion handler; it does nothing when the insert or update finishes.
 */
internal object InsertOrUpdateServerEventNoOp : () -> Unit {
    override fun invoke() {


    }

}
