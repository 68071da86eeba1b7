/*
 * Holds the activity only weakly, so a pending rationale does not keep it from being collected.
 * proceed re-issues the request with code 1, and cancel reports a denial. Both do nothing once the
 * activity is gone.
 */
package vn.lordarel.cashierspos365.ui.basic

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class BaseActivityShowDangerousPermissionsPermissionRequest (target: BaseActivity) : PermissionRequest {
    private val weakTarget: WeakReference<BaseActivity> = WeakReference<BaseActivity>(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWDANGEROUSPERMISSIONS, REQUEST_SHOWDANGEROUSPERMISSIONS)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onDangerousPermissionDenied()
    }
}
