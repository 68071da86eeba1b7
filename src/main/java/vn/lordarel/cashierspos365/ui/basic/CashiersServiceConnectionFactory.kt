/*
 * Builds service connections for one activity, and each connection reaches that activity through
 * the factory's activity property.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

/**
 * Each call makes a new ServiceConnection bound to this activity.
 */
class CashiersServiceConnectionFactory(val activity: BaseActivity) : Lambda<CashiersServiceConnection>(0), Function0<CashiersServiceConnection> {
    override fun invoke() = CashiersServiceConnection(this)
}
