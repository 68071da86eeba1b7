/*
 * Single shared error handler typed Throwable to Unit; invoking it always returns normally.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

/**
 * Swallows the throwable without logging, so failures leave no trace.
 */
object SecondScreenNoOpErrorAction : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = Unit
}
