/*
 * Callbacks a view implements to show, explain, and handle refusal of dangerous runtime
 * permissions.
 */
package vn.lordarel.cashiers.ui.basic

import permissions.dispatcher.PermissionRequest

interface PermissionView {

    fun showDangerousPermissions()

    fun showRationalForDangerousPermission(request: PermissionRequest)

    fun onDangerousPermissionDenied()

    fun onDangerousPermissionNeverAskAgain()

}
