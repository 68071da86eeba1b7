/*
 * One-argument handler typed nullable String to Unit, shared by all callers and holding no state.
 */
package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

/**
 * Empty handler: the string passed in is ignored, null included.
 */
object PermissionNoOpNextAction : Lambda<Unit>(1), Function1<String?, Unit> {
    override fun invoke(it: String?): Unit {

    }
}
