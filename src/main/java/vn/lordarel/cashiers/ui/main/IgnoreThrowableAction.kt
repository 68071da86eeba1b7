/*
 * Error callback that takes a Throwable and discards it without logging or rethrowing.
 */
package vn.lordarel.cashiers.ui.main

internal object IgnoreThrowableAction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
