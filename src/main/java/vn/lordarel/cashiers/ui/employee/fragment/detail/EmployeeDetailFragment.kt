/*
 * Shows one employee's details and lets the user lock, unlock, sign out, manage authority for, or
 * edit that employee. createVariableStart reads the employee from the bundle. setLayout injects
 * dependencies and attaches the presenter. createVariableView then fills the views and wires the
 * buttons, all from the same employeeResult field. Lock, unlock and sign-out each open a bottom
 * dialog stored on the parent's materialDialog, and every button that closes one calls
 * parent.dismissDialog. The presenter answers through showProcessDialog, showUpdateData and
 * updateFragmentAfterChange, and onDestroy detaches it.
 */
package vn.lordarel.cashiers.ui.employee.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashiers.ui.employee.fragment.authority.AuthorityListFragment
import vn.lordarel.cashiers.ui.employee.fragment.employeeedit.EmployeeEditFragment
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class EmployeeDetailFragment : BaseFragment(), EmployeeDetailContract.View {
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: EmployeeDetailPresenter

    /**
     * Starts as a default EmployeeResult so the views can be filled even when no employee was
     * passed. createVariableStart replaces it, and every click handler below reads this field when
     * it runs, not when it is wired.
     */
    var employeeResult: EmployeeResult = EmployeeResult()

    companion object {
        // Key the caller must use for the serialized EmployeeResult. Forwarding to the authority
        // and edit screens uses different keys.
        const val BUNDLE_EMPLOYEE: String = "bundle_employee"
    }

    override fun getParent(): EmployeeActivity = baseActivity as EmployeeActivity

    override fun createVariableStart(bundle: Bundle) {
        try {
            // If the key is missing, getSerializable gives null and the non-null cast throws, as
            // it does for a value of another type. The exception is swallowed and the default
            // employee stays.
            employeeResult = bundle.getSerializable(BUNDLE_EMPLOYEE) as EmployeeResult
        } catch (ex: Exception) {

        }

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }
    
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection has to come first, because presenter is a lateinit field filled by the
        // activity component. Calling attachView before inject would throw
        // UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_detail_employee_view, container, false)

    }


    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Only the W390 branch sets the action bar title to the employee name; the W960 branch
        // does nothing here.
        parent.handlerMultiUIwh960(W960 = {}, W390 = {
            parent.setTitleActionBar(employeeResult.name)
        })
        requireView().findViewById<TextView>(R.id.tv_name_employee).text = employeeResult.name
        requireView().findViewById<TextView>(R.id.tv_UserEmployee).text = employeeResult.userName
        requireView().findViewById<TextView>(R.id.tv_PhoneEmployee).text = employeeResult.phone
        requireView().findViewById<TextView>(R.id.tv_Email).text = employeeResult.email
        requireView().findViewById<TextView>(R.id.tv_Address_Employee).text = employeeResult.address
        // An empty dob is shown as an empty string and never reaches convertTimeZoneToDateString.
        requireView().findViewById<TextView>(R.id.tv_date_birth).text = if (employeeResult.dob.isEmpty()) "" else employeeResult.dob.convertTimeZoneToDateString()
        // Only a check opens the kick-out dialog. When the dialog's buttons uncheck the box, this
        // listener runs again with false and does nothing, so the box can be used again.
        requireView().findViewById<CheckBox>(R.id.cbSignOutAllDevices).setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) {
                showBottomDialogKickoutUser(employeeResult)
            }
        }

        // isActive drives the status text, its color and which of the two buttons is shown. For
        // example, an active employee gets the shamrock_green status, a visible lock button and a
        // hidden unlock button.
        if (employeeResult.isActive) {
            requireView().findViewById<TextView>(R.id.tv_status).text = activity!!.resources.getString(R.string.hoat_dong)
            requireView().findViewById<TextView>(R.id.tv_status).setTextColor(activity?.resources?.getColor(R.color.shamrock_green)!!)
            requireView().findViewById<Button>(R.id.btn_lockEmployee).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_unlockEmployee).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_status).text = activity!!.resources.getString(R.string.khoa)
            requireView().findViewById<TextView>(R.id.tv_status).setTextColor(activity?.resources?.getColor(R.color.pinkish_red)!!)
            requireView().findViewById<Button>(R.id.btn_lockEmployee).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_unlockEmployee).visibility = View.VISIBLE
        }
        if (employeeResult.isAdmin) {
            requireView().findViewById<TextView>(R.id.tvPositionEmployee).text = activity!!.resources.getString(R.string.quan_ly)
        } else {
            requireView().findViewById<TextView>(R.id.tvPositionEmployee).text = activity!!.resources.getString(R.string.nhan_vien)
        }

        requireView().findViewById<Button>(R.id.btn_lockEmployee).setOnClickListener {
            // The signed-in user's isAdmin is read from preferences on every click, so a change
            // there applies without rebuilding the view. A non-admin only gets a toast and no
            // dialog opens.
            if (!mPreferencesHelper.getCurrentUser().isAdmin) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            showBottomDialogLockUser(employeeResult)
        }
        requireView().findViewById<Button>(R.id.btn_unlockEmployee).setOnClickListener {
            if (!mPreferencesHelper.getCurrentUser().isAdmin) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            // The unlock button is shown only for inactive employees, but the handler still checks
            // isActive again and opens the lock dialog when the employee is active.
            if (employeeResult.isActive) {
                showBottomDialogLockUser(employeeResult)
            } else if (!employeeResult.isActive) {
                showBottomDialogUnLockUser(employeeResult)
            }
        }
        requireView().findViewById<Button>(R.id.btnAuthority).setOnClickListener {
            if (!mPreferencesHelper.getCurrentUser().isAdmin) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            goToAuthorityFragment(employeeResult)
        }
        requireView().findViewById<Button>(R.id.btn_EditEmployee).setOnClickListener {
            // Editing is gated by the parent's updatePermission instead of the admin flag used by
            // the other three buttons.
            if (!parent.updatePermission) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            goToEmployeeEditFragment(employeeResult)
        }

    }

    /**
     * Only the home item is handled: the list title is restored before the superclass call. The
     * method returns false for every item, including home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                parent.setTitleActionBar(resources.getString(R.string.danh_sach_nhan_vien))
                super.onOptionsItemSelected(item)
            }
        }
        return false
    }

    private fun showBottomDialogLockUser(employeeResult: EmployeeResult) {
        // The dialog is attached to the activity cast to BaseActivity. Its three buttons are
        // looked up in its own custom view, not in the fragment's view.
        val dialogMaterial: MaterialDialog = MaterialDialog(activity as BaseActivity)
                .customView(R.layout.dialog_lock_user, noVerticalPadding = true)
                .cornerRadius(20f)
        // The close button id comes from a different generated R class than the two other buttons
        // in this dialog.
        val btnCloseDialog = dialogMaterial.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_CloseDialog)
        val btnBACK = dialogMaterial.view.findViewById<Button>(R.id.btn_IgnoreDelete)
        val btnConfirmDelete = dialogMaterial.view.findViewById<Button>(R.id.btn_ConfirmDelete)

        btnCloseDialog.setOnClickListener {
            parent.dismissDialog()
        }
        btnBACK.setOnClickListener {
            parent.dismissDialog()
        }
        btnConfirmDelete.setOnClickListener {
            // The presenter is called before the dialog is dismissed, and dismissal does not wait
            // for the result. The result comes back later through showUpdateData.
            presenter.lockEmployee(employeeResult)
            parent.dismissDialog()
        }
        // The dialog is stored on the parent before show, so parent.dismissDialog can close it
        // from any button.
        parent.materialDialog = dialogMaterial
        parent.materialDialog?.show()
    }

    /**
     * Built the same way as the lock dialog but with the unlock layout. Its confirm button calls
     * the same presenter.lockEmployee with the same employee.
     */
    private fun showBottomDialogUnLockUser(employeeResult: EmployeeResult) {
        val dialogMaterial: MaterialDialog = MaterialDialog(activity as BaseActivity)
                .customView(R.layout.dialog_unlock_user, noVerticalPadding = true)
                .cornerRadius(20f)
        val btnCloseDialog = dialogMaterial.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_CloseDialog)
        val btnBACK = dialogMaterial.view.findViewById<Button>(R.id.btn_IgnoreDelete)
        val btnConfirmDelete = dialogMaterial.view.findViewById<Button>(R.id.btn_ConfirmDelete)

        btnCloseDialog.setOnClickListener {
            parent.dismissDialog()
        }
        btnBACK.setOnClickListener {
            parent.dismissDialog()
        }
        btnConfirmDelete.setOnClickListener {
            presenter.lockEmployee(employeeResult)
            parent.dismissDialog()
        }
        parent.materialDialog = dialogMaterial
        parent.materialDialog?.show()
    }

    /**
     * Cancel and confirm both uncheck the sign-out box so it can trigger a later request. The
     * close button only dismisses and leaves the box checked.
     */
    private fun showBottomDialogKickoutUser(employeeResult: EmployeeResult) {
        val dialogMaterial: MaterialDialog = MaterialDialog(activity as BaseActivity)
            .customView(R.layout.dialog_kickout_account, noVerticalPadding = true)
            .cornerRadius(20f)
        val btnCloseDialog = dialogMaterial.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_CloseDialog)
        val btnBACK = dialogMaterial.view.findViewById<Button>(R.id.btn_IgnoreDelete)
        val btnConfirmDelete = dialogMaterial.view.findViewById<Button>(R.id.btn_ConfirmDelete)

        btnCloseDialog.setOnClickListener {
            parent.dismissDialog()
        }
        btnBACK.setOnClickListener {
            parent.dismissDialog()
            requireView().findViewById<CheckBox>(R.id.cbSignOutAllDevices).isChecked = false
        }
        btnConfirmDelete.setOnClickListener {
            // Only the employee id is sent for the kick-out, not the whole EmployeeResult.
            presenter.kickOutAccoutEmployee(employeeResult.id)
            parent.dismissDialog()
            requireView().findViewById<CheckBox>(R.id.cbSignOutAllDevices).isChecked = false
        }
        parent.materialDialog = dialogMaterial
        parent.materialDialog?.show()
    }

    /**
     * Showing uses the parent's progress circle, and hiding calls parent.dismissDialog. That is
     * the same call the bottom dialogs use, so it closes whichever dialog the parent currently
     * holds.
     */
    override fun showProcessDialog(isShow: Boolean) {
        if (isShow) {
            parent.showDialogProgressCircle(resources.getString(R.string.vui_long_doi_ffEl),
                    resources.getString(R.string.trang_thai_dang_xu_ly))
        } else {
            parent.dismissDialog()
        }
    }

    /**
     * In the W390 branch the activity finishes and starts again with its own intent, so the screen
     * is rebuilt from that intent's data. The W960 branch does nothing.
     */
    override fun updateFragmentAfterChange() {
        parent.handlerMultiUIwh960(W960 = {}, W390 = {
            val intent  = parent.intent
            parent.finish()
            startActivity(intent)
        })
    }

    /**
     * isLockType picks between the lock/unlock success message and the general update message. A
     * failure shows the error toast for either type and leaves the buttons unchanged.
     */
    override fun showUpdateData(isSuccess: Boolean, isLockType: Boolean) {
        if (isSuccess) {
            if (isLockType) {
                parent.showToast(resources.getString(R.string.khoa_mo_khoa_thanh_cong), false, 2)
                // employeeResult still holds the state from before the toggle.
                if (!employeeResult.isActive) {
                    // For example, an employee that was inactive before the call now shows the
                    // lock button, and an active one shows the unlock button.
                    requireView().findViewById<Button>(R.id.btn_lockEmployee).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_unlockEmployee).visibility = View.GONE

                } else {
                    requireView().findViewById<Button>(R.id.btn_unlockEmployee).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_lockEmployee).visibility = View.GONE
                }
            } else {
                parent.showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            }
        } else {
            parent.showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
        }
    }

    override fun goToAuthorityFragment(employeeResult: EmployeeResult) {
        // The employee is passed on under the authority screen's own key. In W960 the list goes
        // into layoutFragmentDetail; in W390 displayMultiFragment gets both the target and this
        // fragment's class names.
        val bundle = Bundle()
        bundle.putSerializable("bundle_employee_authority", employeeResult)
        parent.handlerMultiUIwh960(W960 = {
            parent.displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, AuthorityListFragment::class.java.canonicalName!!, bundle)
        }, W390 = {
            parent.displayMultiFragment(R.id.layoutFragmentOverAll,
                    AuthorityListFragment::class.java.canonicalName!!,
                    EmployeeDetailFragment::class.java.canonicalName!!,
                    bundle)
        })
    }

    override fun goToEmployeeEditFragment(employeeResult: EmployeeResult) {
        val bundle = Bundle()
        // Same routing as goToAuthorityFragment, but with the edit screen and its own bundle key.
        bundle.putSerializable("bundle_employee_edit", employeeResult)
        parent.handlerMultiUIwh960(W960 = {
            parent.displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, EmployeeEditFragment::class.java.canonicalName!!, bundle)
        }, W390 = {
            parent.displayMultiFragment(R.id.layoutFragmentOverAll,
                    EmployeeEditFragment::class.java.canonicalName!!,
                    EmployeeDetailFragment::class.java.canonicalName!!,
                    bundle)
        })

    }


    override fun onDestroy() {
        // The presenter is detached before super.onDestroy, and the title goes back to the list
        // title however the fragment is left.
        presenter.detachView()
        (activity as BaseActivity).setTitleActionBar(getString(R.string.danh_sach_nhan_vien))
        super.onDestroy()
    }
}
