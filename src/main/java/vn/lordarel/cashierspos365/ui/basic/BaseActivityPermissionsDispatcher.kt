/*
 * Gates two BaseActivity actions behind runtime permissions. Each check function runs its action
 * at once when every permission in its array is already granted, and otherwise asks the system.
 * onRequestPermissionsResult then routes the answer back by request code. Before asking, the
 * storage-and-camera path can show a rationale through a request object that later proceeds or
 * cancels.
 */
package vn.lordarel.cashierspos365.ui.basic

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWCAMERA: Int = 0

private val PERMISSION_SHOWCAMERA: Array<String> = arrayOf(
        Manifest.permission.CAMERA)

/**
 * The codes 0 and 1 must differ so the result handler can tell which array was requested.
 */
internal const val REQUEST_SHOWDANGEROUSPERMISSIONS: Int = 1

internal val PERMISSION_SHOWDANGEROUSPERMISSIONS: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.CAMERA);

fun BaseActivity.showCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCAMERA)) { 
        showCamera()
    } else { 
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
    }
}

fun BaseActivity.showDangerousPermissionsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWDANGEROUSPERMISSIONS)) { 
        showDangerousPermissions()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWDANGEROUSPERMISSIONS)) { 
        showRationalForDangerousPermission(BaseActivityShowDangerousPermissionsPermissionRequest(this))
    } else { 
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWDANGEROUSPERMISSIONS, REQUEST_SHOWDANGEROUSPERMISSIONS)
    }
}

/**
 * The activity's own result callback must forward here. Codes other than 0 and 1 are ignored.
 */
fun BaseActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if(requestCode == REQUEST_SHOWDANGEROUSPERMISSIONS) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
          showDangerousPermissions()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWDANGEROUSPERMISSIONS)) { 
            onDangerousPermissionNeverAskAgain()
        }else{
            onDangerousPermissionDenied()
        }
        return
    }

    if (requestCode == REQUEST_SHOWCAMERA) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            showCamera()
        }
        return
    }
}
