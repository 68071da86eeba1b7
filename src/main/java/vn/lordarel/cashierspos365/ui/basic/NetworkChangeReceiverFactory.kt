/*
 * Shared function object that makes network change receivers. It keeps no reference to them, so
 * their lifetime is up to the caller.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

import vn.lordarel.cashiers.data.NetworkChangeReceiver

/**
 * Each call builds a new receiver, so every caller gets its own instance.
 */
object NetworkChangeReceiverFactory : Lambda<NetworkChangeReceiver>(0), Function0<NetworkChangeReceiver> {
    override fun invoke() = NetworkChangeReceiver()
}
