/*
 * Being a singleton object, one shared instance serves every caller and has nothing to reset.
 */
package vn.lordarel.cashiers.data

/**
 * No-op completion handler; it does nothing on the change-table path.
 */
internal object ChangeTableServerEventNoOp :()->Unit{
    override fun invoke() {

    }
}
