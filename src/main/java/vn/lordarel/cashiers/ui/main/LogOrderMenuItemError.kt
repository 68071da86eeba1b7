/*
 * Singleton callback taking a Throwable: printStackTrace sends the trace to standard error, then
 * one Timber line carries the throwable's toString.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Error callback; it prints the stack trace and logs, and nothing is retried.
 */
object LogOrderMenuItemError: Function1<Throwable, Unit>
{
    override fun invoke(it: Throwable)
    {
        it.printStackTrace()
        Timber.e("initOrderMenuItem onError $it")
    }
}
