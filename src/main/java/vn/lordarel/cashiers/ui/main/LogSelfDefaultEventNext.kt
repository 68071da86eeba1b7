/*
 * Singleton callback taking a Boolean; true and false emissions leave identical Timber lines, one
 * per emission.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * onNext callback for the insert result; the Boolean is ignored and only a log line is written.
 */
object LogSelfDefaultEventNext : Function1<Boolean, Unit>
{
    override fun invoke(it: Boolean)
    {
        Timber.e("addServerEvent onNext ")
    }
}
