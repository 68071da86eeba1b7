/*
 * Singleton callback taking a Throwable that prints its stack trace and then writes its toString
 * through Timber at error level.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Error callback that logs the failure; no navigation takes place.
 */
object LogShopDefaultEventError :
    Function1<Throwable, Unit>
{
    override fun invoke(it: Throwable)
    {
        it.printStackTrace()
        Timber.e("addServerEvent onError $it")
    }
}
