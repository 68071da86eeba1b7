/*
 * Singleton callback taking a Throwable: the stack trace goes to standard error first, then a
 * Timber error-level line carries the throwable's toString.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Error callback; it logs the failure, so no navigation follows.
 */
object LogSelfDefaultEventError :
    Function1<Throwable, Unit>
{
    override fun invoke(it: Throwable)
    {
        it.printStackTrace()
        Timber.e("addServerEvent onError $it")
    }
}
