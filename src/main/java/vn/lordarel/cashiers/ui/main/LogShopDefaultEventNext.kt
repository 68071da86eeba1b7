/*
 * Singleton callback taking a Boolean; each emission writes the same fixed Timber line, whatever
 * its value.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * onNext callback; the insert result is logged but its value is never checked.
 */
object LogShopDefaultEventNext : Function1<Boolean, Unit>
{
    override fun invoke(it: Boolean)
    {
        Timber.e("addServerEvent onNext ")
    }
}
