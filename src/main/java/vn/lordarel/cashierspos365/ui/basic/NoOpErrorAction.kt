/*
 * Error callback that accepts any Throwable and silently ignores it.
 */
package vn.lordarel.cashierspos365.ui.basic

internal object NoOpErrorAction : Function1<Throwable, kotlin.Unit> {
    override fun invoke(error: Throwable) {
    }
}
