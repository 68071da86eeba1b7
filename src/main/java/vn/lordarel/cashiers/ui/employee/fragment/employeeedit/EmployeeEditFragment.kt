/*
 * Edits an existing shop user that arrives in the bundle. createVariableStart copies the user and
 * derives the group index and birthday date. createVariableView fills the form, locks the account
 * name and hides the password. save writes the edited fields back into the copy and sends it
 * through the presenter, whose answer comes back in showUpdateData or showMessagePayResultHttp400.
 * The rights button opens AuthorityListFragment with the same user.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashiers.ui.employee.fragment.authority.AuthorityListFragment
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/** Changes a user of the shop: name, contact, birthday and whether a manager; its rights from here too. */
class EmployeeEditFragment : BaseFragment(), EmployeeEditContract.View {

    @Inject
    lateinit var presenter: EmployeeEditPresenter

    var startDate: Date? = null
    /**
     * Replaced in createVariableStart by a copy of the user from the bundle.
     */
    var employeeResult: EmployeeResult = EmployeeResult()

    /** The group chosen: 0 employee, 1 manager. */
    var default = 0

    /**
     * Assumes the host is EmployeeActivity; the cast throws otherwise.
     */
    override fun getParent(): EmployeeActivity = baseActivity as EmployeeActivity

    override fun createVariableStart(bundle: Bundle) {
        (bundle.getSerializable("bundle_employee_edit") as? EmployeeResult)?.let { employeeResult = it.copy() }
        // For example, isAdmin true gives 1, the manager entry of the chooser.
        default = if (employeeResult.isAdmin) 1 else 0
        // Parsing dob here means that saving without touching the birthday sends the same date
        // back.
        if (employeeResult.dob.isNotEmpty()) startDate = employeeResult.dob.convertTimeZoneToDateTime()
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        // Injection must precede attachView, because the lateinit presenter throws until it is
        // set.
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_employee_edit, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // handlerMultiUIwh960 gets UpdateFragmentEmptyAction and a lambda that shows the user's
        // name as the title.
        parent.handlerMultiUIwh960(UpdateFragmentEmptyAction) { parent.setTitleActionBar(employeeResult.name) }
        edit(R.id.etName).setText(employeeResult.name)
        edit(R.id.etUserName).setText(employeeResult.userName)
        // The account name is shown but cannot be changed, and the password field is hidden, so
        // save never sends either.
        edit(R.id.etUserName).isEnabled = false
        edit(R.id.etPassword).visibility = View.GONE
        edit(R.id.etPhone).setText(employeeResult.phone)
        edit(R.id.etEmail).setText(employeeResult.email)
        edit(R.id.etAddress).setText(employeeResult.address)
        // An empty dob shows a blank field, so convertTimeZoneToDateString is never given an empty
        // string.
        edit(R.id.etBirthday).setText(if (employeeResult.dob.isEmpty()) "" else employeeResult.dob.convertTimeZoneToDateString())
        edit(R.id.etBirthday).setOnClickListener(BirthdayDateClickListener(this))
        view.findViewById<TextView>(R.id.etGroup).text = getString(if (employeeResult.isAdmin) R.string.quan_ly else R.string.nhan_vien)
        view.findViewById<TextView>(R.id.etGroup).setOnClickListener(ChooseGroupNameClickListener(this))
        // The rights button is shown only on the edit form, which shares its layout with the add
        // form.
        view.findViewById<Button>(R.id.btnAuthority).visibility = View.VISIBLE
        view.findViewById<Button>(R.id.btnAuthority).setOnClickListener { goToAuthorityFragment(employeeResult) }
        view.findViewById<Button>(R.id.btnSave).setOnClickListener { save() }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    private fun edit(id: Int): EditText = requireView().findViewById(id)

    /**
     * Only the name is required here; the other fields may be left empty.
     */
    private fun save() {
        val name = edit(R.id.etName).text.toString().trim()
        if (name.isEmpty()) {
            parent.showToast(R.string.thong_bao_nhap_du_thong_tin, false, 4)
            return
        }
        employeeResult.name = name
        employeeResult.phone = edit(R.id.etPhone).text.toString().trim()
        employeeResult.email = edit(R.id.etEmail).text.toString().trim()
        employeeResult.address = edit(R.id.etAddress).text.toString().trim()
        // dob is rebuilt from startDate; with no date it is sent as an empty string.
        employeeResult.dob = startDate?.convertToTimeZone() ?: ""
        showProcessDialog(true)
        // The dialog opened above is closed by showUpdateData or showMessagePayResultHttp400.
        presenter.updateAuthorityToServerAfterChange(employeeResult)
    }

    /** The two groups of users, starting on the one chosen; the choice goes to actionChoose on confirm. */
    fun showChooseGroupName(default: Int, actionChoose: (Int, String) -> Unit) {
        // The default parameter shadows the field of the same name; the caller passes the index
        // the dialog starts on.
        val mIndex = Ref.IntRef().apply { element = default }
        val items = listOf(getString(R.string.nhan_vien), getString(R.string.quan_ly))
        // Preset to the starting group, so confirming without a change passes its name.
        val mText = Ref.ObjectRef<String?>().apply { element = items[default] }
        val dialog = MaterialDialog(parent)
            .listItemsSingleChoice(items = items, initialSelection = default, waitForPositiveButton = false, selection = ChooseGroupNameItemAction(mIndex, mText))
            .positiveButton(R.string.dong_y, click = ChooseGroupConfirmAction(mIndex, mText, this, default, actionChoose))
            .negativeButton(R.string.huy_bo)
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /** On a phone the screen starts again with its own intent, so the list and detail show the change. */
    override fun updateFragmentAfterChange() {
        parent.handlerMultiUIwh960(UpdateFragmentEmptyAction) {
            // The same intent is reused, so the restarted activity gets the same extras.
            val intent = parent.intent
            parent.finish()
            startActivity(intent)
        }
    }

    override fun showMessagePayResultHttp400(errorString: String, fromServer: Boolean) {
        showProcessDialog(false)
        parent.showToast(errorString, false, 1)
    }

    /**
     * Closes the progress dialog in both cases; only the toast differs.
     */
    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        showProcessDialog(false)
        if (isSuccess) {
            parent.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
        } else {
            parent.showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
        }
    }

    override fun showProcessDialog(isShow: Boolean) {
        if (isShow) {
            parent.showDialogProgressCircle(R.string.vui_long_doi_ffEl, R.string.trang_thai_dang_xu_ly)
        } else {
            parent.dismissDialog()
        }
    }

    override fun goToAuthorityFragment(employeeResult: EmployeeResult) {
        val bundle = Bundle()
        // AuthorityListFragment receives the user as it is at the time of the tap.
        bundle.putSerializable("bundle_employee_authority", employeeResult)
        // The first action places the rights list in layoutFragmentDetail. The second uses
        // displayMultiFragment on layoutFragmentOverAll and names this fragment as well.
        parent.handlerMultiUIwh960({
            parent.displayFragment(R.id.layoutFragmentDetail, AuthorityListFragment::class.java.canonicalName!!, bundle)
        }, {
            parent.displayMultiFragment(R.id.layoutFragmentOverAll, AuthorityListFragment::class.java.canonicalName!!,
                EmployeeEditFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun onDestroy() {
        // The presenter lets go of the view before the fragment is torn down.
        presenter.detachView()
        super.onDestroy()
    }
}
