/*
 * Completion handler with no effect; as an object, all callers share one instance.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

/**
 * Empty handler with no arguments that does nothing when invoked.
 */
object PermissionNoOpCompleteAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit {

    }
}
