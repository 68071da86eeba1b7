/*
 * Completion callback that only logs, at error level, that searchTimeProduct completed.
 */
package vn.lordarel.cashiers.ui.restaurantV2

object ActionTimeProductOnComplete:()-> Unit  {
    override fun invoke() {
        timber.log.Timber.e("searchTimeProduct onComplete")

    }
}
