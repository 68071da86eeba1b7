package vn.lordarel.cashiers.data

/**
 * No-op completion handler; it does nothing on the change-table path.
 */
internal object DataManagerInsertOrUpdateServerEventWhenChangTable11 :()->Unit{
    override fun invoke() {

    }
}
