/*
 * Shows an employee's authority items for one branch in a list, lets the user tick items one by
 * one or all at once, switch branch and send the ticked state back through the presenter.
 * BaseFragment hooks drive the setup: createVariableStart reads two employee records from the
 * arguments, setLayout injects and attaches the presenter, createVariableView wires the list and
 * controls, and createVariableNormal starts the first load. The presenter answers through the
 * contract callbacks, which replace the adapter list, toggle progress, refresh and empty-state
 * views, and show toasts. The adapter list is shared state, since both the check-all box and Apply
 * read its AuthorityItem entries.
 */
package vn.lordarel.cashiers.ui.employee.fragment.authority

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_authority.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.AuthorityItem
import vn.lordarel.cashiers.data.model.BranchSession
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashiers.ui.employee.adapter.AuthorityAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class AuthorityListFragment : BaseFragment(), AuthorityListContract.View, OnEndlessScrolling {
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {

    }



    companion object {
        /**
         * Argument keys read by createVariableStart, which holds EmployeeResult values stored as
         * Serializable.
         */
        const val BUNDLE_EMPLOYEE_AUTHORITY = "bundle_employee_authority"
        const val BUNDLE_EMPLOYEE_AUTHORITY_EDIT = "bundle_employee_authority_edit"
    }

    @Inject
    lateinit var presenter: AuthorityListPresenter

    @Inject
    lateinit var adapter: AuthorityAdapter

    /**
     * These empty defaults stay in place when the arguments lack a record or the cast fails,
     * because createVariableStart swallows the exception.
     */
    var employeeResult = EmployeeResult()
    var employeeResultEdit = EmployeeResult()
    /**
     * Starts at 0 and is replaced by the stored current branch in createVariableView, then by the
     * dialog choice; every load and upload uses it.
     */
    var branchId = 0

    private var listBranch = listOf<BranchSession>()

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {
        try {
            // If this cast throws, the next line never runs, so both records keep their defaults.
            employeeResult = bundle.getSerializable(BUNDLE_EMPLOYEE_AUTHORITY) as EmployeeResult
            employeeResultEdit = bundle.getSerializable(BUNDLE_EMPLOYEE_AUTHORITY_EDIT) as EmployeeResult
        } catch (e: Exception) {
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first because presenter and adapter are lateinit, and attaching the
        // view before any load gives the presenter a target for its callbacks.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        val v = inflater.inflate(R.layout.fragment_authority, container, false)
        return v
    }

    override fun createVariableView(v: View?, savedInstanceState: Bundle?) {
        // This branch list feeds both the branch label and the radio buttons in the choose-branch
        // dialog.
        listBranch = mPreferencesHelper.sessionSetting.branchs
        branchId = mPreferencesHelper.getCurrentBranchId()
        requireView().recycleList.initLinearLayoutManager(0, false)
        requireView().recycleList.setOnEndlessScrolling(this)
        // The listener ignores the item and action type and only redraws, so row changes made
        // inside the adapter become visible.
        requireView().recycleList.adapter = adapter.listener { item, actionType, _ ->
            run {
                adapter.notifyDataSetChanged()
            }
        }
        requireView().swipeContainer.setOnRefreshListener {
            resetEndless()
        }

        requireView().btnApply.setOnClickListener {
            // Only AuthorityItem rows are kept, and their nested checked flags are what the
            // presenter uploads for the current branch.
            val list = adapter.list.filterIsInstance<AuthorityItem>()
            presenter.uploadAuthorityItem(employeeResult, list, branchId)
        }

        // Overwrites every nested item's flag with the box state, so unticking the box clears all
        // individual choices too.
        requireView().cbCheckAll.setOnCheckedChangeListener { _, isChecked ->
            adapter.list.filterIsInstance<AuthorityItem>().forEach {
                it.items.forEach {
                    it.checked = isChecked
                }
            }
            adapter.notifyDataSetChanged()
        }

        // Falls back to a prompt string when no branch matches, for example when the id is 0 or
        // the list is empty.
        requireView().tvChooseBranch.text = listBranch.firstOrNull { x -> x.id == branchId }?.name
                ?: getString(R.string.chon_chi_nhanh)
        requireView().tvChooseBranch.setOnClickListener {
            // The callback is the only place branchId changes after setup, and it reloads the list
            // for the new branch.
            showDialogChooseBranch(branchId) {
                branchId = it.id
                requireView().tvChooseBranch.text = it.name
                presenter.loadAuthorityList(employeeResult, branchId)
            }
        }
    }

    var isChecked = true
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        presenter.loadAuthorityList(employeeResult, branchId)


    }

    /**
     * Home sets the action bar title to the employee's name before deferring to super, but false
     * is returned whatever happens here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                parent.setTitleActionBar(employeeResult.name)
                super.onOptionsItemSelected(item)
            }
        }
        return false

    }

    override fun getParent(): EmployeeActivity {
        return baseActivity as EmployeeActivity
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    /**
     * The old rows are cleared and a fresh mutable copy of the presenter's list is assigned.
     */
    override fun showListAuthority(item: ArrayList<AuthorityItem>) {
        adapter.clearAll()
        adapter.list = item.toMutableList()
    }

    override fun updateUiByResult(isNotResult: Boolean) {
        requireView().imageDataNotResult.visibility = if (isNotResult) View.VISIBLE else View.GONE
        displayProgress(false)
    }

    /**
     * This is the pull-to-refresh path: it clears the rows, resets the endless-scroll state and
     * reloads the same employee and branch.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().recycleList.resetEndlessScrolling()
        presenter.loadAuthorityList(employeeResult, branchId)
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().swipeContainer.isRefreshing = isDisplay
    }

    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        if (isSuccess) {//processed ok
            parent.showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
        } else
            parent.showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
    }

    override fun updateFragmentAfterChange() {
        parent.handlerMultiUIwh960({

        }, {
            // The second branch restarts the screen by finishing the activity and relaunching it
            // with its own intent.
            val intent = parent.intent
            parent.finish()
            startActivity(intent)
        })
    }

    override fun onDestroy() {
        // Detaching before super stops the presenter from calling back into a destroyed view.
        presenter.detachView()
        super.onDestroy()
    }

    private fun showDialogChooseBranch(idSelect: Int, action: (BranchSession) -> Unit) {
        val dialogDis = MaterialDialog(parent).customView(R.layout.popup_choose_branch, scrollable = true, noVerticalPadding = true)
        dialogDis.cornerRadius(16f)
        dialogDis.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener {
            dialogDis.dismiss()
        }
        dialogDis.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        listBranch.forEach { branch ->
            val rb = LayoutInflater.from(parent).inflate(
                    R.layout.radio_button_channel, dialogDis.view as ViewGroup,
                    false) as RadioButton
            rb.text = branch.name
            // Each button's id is the branch id, so checkedId in the listener maps straight back
            // to a BranchSession.
            rb.id = branch.id
            dialogDis.findViewById<RadioGroup>(R.id.radioGroup).addView(rb)
            val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT)
            // Converts 5dp to pixels for the screen density, for example 10px at density 2.0.
            params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            rb.layoutParams = params
        }
        // The listener is registered before check(idSelect), so that call fires it, but idSelect
        // equals branchId, so the guard skips the callback. If no branch matches, the first branch
        // is used.
        dialogDis.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            if (branchId != checkedId) {
                action(listBranch.firstOrNull { x -> x.id == checkedId } ?: listBranch[0])
                dialogDis.dismiss()
            }
        }
        dialogDis.findViewById<RadioGroup>(R.id.radioGroup).check(idSelect)
        parent.setMaterialDialog(dialogDis)
        dialogDis.show()
    }
}
