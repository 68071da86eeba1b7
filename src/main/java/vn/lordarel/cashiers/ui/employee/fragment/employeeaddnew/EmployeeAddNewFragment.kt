/*
 * Collects a new shop user's details and sends them through the presenter. Name, account and
 * password are checked first. The birthday is then checked, and the values are copied into
 * employeeResult. The presenter answers through showUpdateData or showMessagePayResultHttp400, and
 * both close the progress dialog opened by save. The group dialog and the birthday picker are
 * helper click listeners that receive this fragment.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeaddnew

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
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/** A new user of the shop: name, account, password, contact, birthday and whether a manager. */
class EmployeeAddNewFragment : BaseFragment(), EmployeeAddNewContract.View {

    @Inject
    lateinit var presenter: EmployeeAddNewPresenter

    /**
     * save turns this into dob; while it is null, dob is sent as an empty string.
     */
    var startDate: Date? = null
    /**
     * New users start active. isAdmin decides which group the chooser opens on.
     */
    var employeeResult: EmployeeResult = EmployeeResult(isActive = true)

    /**
     * Assumes the host is always EmployeeActivity; the cast throws otherwise.
     */
    override val parent: EmployeeActivity
        get() = baseActivity as EmployeeActivity

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must precede attachView, because the lateinit presenter throws until it is
        // set.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_employee_edit, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // handlerMultiUIwh960 gets ShowUpdateDataEmptyAction and a lambda that sets the add-new
        // title, and runs one of them.
        parent.handlerMultiUIwh960(ShowUpdateDataEmptyAction) { parent.setTitleActionBar(getString(R.string.them_moi)) }
        view.findViewById<EditText>(R.id.etBirthday).setOnClickListener(BirthdayDateClickListener(this))
        view.findViewById<TextView>(R.id.etGroup).setOnClickListener(ChooseGroupNameClickListener(this))
        view.findViewById<Button>(R.id.btnSave).setOnClickListener { save() }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    /**
     * Reads the field's trimmed text; requireView throws if the view is gone.
     */
    private fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString().trim()

    /** Name, account and password are required; the birthday, when given, is a dd/MM/yyyy date. */
    private fun save() {
        // Input is trimmed first, so a field holding only spaces counts as empty.
        if (text(R.id.etName).isEmpty() || text(R.id.etUserName).isEmpty() || text(R.id.etPassword).isEmpty()) {
            parent.showToast(R.string.thong_bao_nhap_du_thong_tin, false, 4)
            return
        }
        // checkBirthday shows its own toast on failure.
        if (!checkBirthday()) return
        employeeResult.name = text(R.id.etName)
        employeeResult.userName = text(R.id.etUserName)
        employeeResult.plainPassword = text(R.id.etPassword)
        employeeResult.phone = text(R.id.etPhone)
        employeeResult.email = text(R.id.etEmail)
        employeeResult.address = text(R.id.etAddress)
        // dob comes from startDate, not from the typed text; the typed text is only checked for
        // format.
        employeeResult.dob = startDate?.convertToTimeZone() ?: ""
        // The dialog stays up until one of the presenter's answers closes it.
        showProcessDialog(true)
        presenter.addNewEmployee(employeeResult)
    }

    /** The two groups of users: 0 employee, 1 manager; the choice goes to actionChoose on confirm. */
    fun showChooseGroupName(actionChoose: (Int, String) -> Unit) {
        // Starts on 1 when the user is already a manager, otherwise on 0.
        val mIndex = Ref.IntRef().apply { element = if (employeeResult.isAdmin) 1 else 0 }
        // Both dialog actions receive the same two holders, so they share one selection state.
        val mText = Ref.ObjectRef<String?>()
        val items = listOf(getString(R.string.nhan_vien), getString(R.string.quan_ly))
        // Preset, so confirming without touching the list still passes the current group name.
        mText.element = items[mIndex.element]
        val dialog = MaterialDialog(parent)
            .listItemsSingleChoice(items = items, initialSelection = mIndex.element, waitForPositiveButton = false, selection = ChooseGroupNameItemAction(mIndex, mText))
            .positiveButton(R.string.dong_y, click = ChooseGroupConfirmAction(mIndex, mText, this, actionChoose))
            .negativeButton(R.string.huy_bo)
        // The dialog is handed to the parent before it is shown.
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    override fun checkBirthday(): Boolean {
        val birthday = text(R.id.etBirthday)
        // An empty birthday passes. Text such as 05/11/1990 must match dd/MM/yyyy.
        if (birthday.isNotEmpty() && !presenter.isValidFormat("dd/MM/yyyy", birthday)) {
            parent.showToast(R.string.thong_bao_kiem_tra_dinh_dang_ngay_sinh, false, 4)
            return false
        }
        return true
    }

    /** After a new user is saved the phone screen starts again with its own intent, so the list reloads. */
    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        showProcessDialog(false)
        if (isSuccess) {
            parent.showToast(getString(R.string.them_moi_thanh_cong), false, 2)
            // The parent is finished and started again with the intent that opened it, through the
            // lambda given to handlerMultiUIwh960.
            parent.handlerMultiUIwh960(ShowUpdateDataEmptyAction) {
                val intent = parent.intent
                parent.finish()
                startActivity(intent)
            }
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

    /**
     * Closes the progress dialog and shows the error text as it came.
     */
    override fun showMessagePayResultHttp400(errorString: String, fromServer: Boolean) {
        showProcessDialog(false)
        parent.showToast(errorString, false, 1)
    }

    override fun onDestroy() {
        // The presenter lets go of the view before the fragment is torn down.
        presenter.detachView()
        super.onDestroy()
    }
}
