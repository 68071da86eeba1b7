/*
 * One-argument error handler typed Throwable to Unit; a single shared instance serves every
 * caller.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

/**
 * Swallows the throwable, so an error here is neither logged nor rethrown.
 */
object PermissionNoOpErrorAction : Lambda<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) = Unit
}
