/*
 * Hosts the cash-flow screen: it injects a PreferencesHelper and a CashFlowPresenterV2, attaches
 * itself as the presenter's view, opens the list fragment, and opens a detail fragment built from
 * a CastFlowResult when asked. Both navigation methods give handlerMultiUIwh960 one lambda for
 * each of two layouts. The two single-choice dialogs share the popup_choose_one_touch layout and
 * fill its RadioGroup with one button per item. Each preselects checkedId and passes the tapped id
 * and name to actionChoose before closing. The two account lists are copied from the session
 * settings when the views are created.
 */
package vn.lordarel.cashiers.ui.cashflowV2

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.cashflowV2.detail.CashflowDetailFragment
import vn.lordarel.cashiers.ui.cashflowV2.overall.CashFlowListFragmentV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class CashFlowActivityV2 : BaseActivity(), CashFlowContractV2.View {

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: CashFlowPresenterV2
    /**
     * Both lists are set in createVariableView; reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listAccount: List<Account>
    lateinit var listAccountFilter: MutableList<Account>

    override fun createLayout() {
        // Injection has to come before attachView, because presenter is a lateinit field that only
        // injection sets.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_supplier)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Opens the list only on a fresh start, so a recreated activity that has a saved state
        // does not open it a second time here.
        if (savedInstanceState == null) {
            goToCashFlowListFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("AccountingTransaction")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar(true)
        setTitleActionBar(getString(R.string.thu_chi))


        // Requires at least one session account, because index 0 is written directly.
        listAccount = mPreferencesHelper.sessionSetting.accounts.toList()
        listAccount[0].id = 0
        // A separate mutable copy that gets an extra entry, named by R.string.tat_ca, at index 0,
        // which moves every account down one place.
        listAccountFilter = mPreferencesHelper.sessionSetting.accounts.toMutableList()
        listAccountFilter.add(0, Account(name = getString(R.string.tat_ca)))
        // first real account, right after the "all" entry
        listAccountFilter[1].id = Int.MAX_VALUE
    }

    override fun createVariableNormal() {}

    override fun goToCashFlowListFragment() {
        val bundle = Bundle()
        // The W960 branch puts the list in frame_layout_list. The W390 branch puts it in
        // layoutFragmentRoot through displayMultiFragment, with an empty third argument.
        handlerMultiUIwh960(
            W960 = {
                displayFragment(
                    R.id.frame_layout_list,
                    CashFlowListFragmentV2::class.java.canonicalName!!,
                    bundle
                )
            },
            W390 = {
                displayMultiFragment(
                    R.id.layoutFragmentRoot,
                    CashFlowListFragmentV2::class.java.canonicalName!!,
                    "",
                    bundle
                )
            }
        )
    }

    override fun goToEditableFragment(cashFlowResult: CastFlowResult) {
        val bundle = Bundle()
        // CashflowDetailFragment receives the result in its bundle under this key. putSerializable
        // requires CastFlowResult to be Serializable.
        bundle.putSerializable("bundle_editable_fragment_key", cashFlowResult)
        // In the W390 branch the third argument is the list fragment's name, where
        // goToCashFlowListFragment passes an empty string.
        handlerMultiUIwh960(
            W960 = {
                displayFragment(
                    R.id.frame_layout_detail,
                    CashflowDetailFragment::class.java.canonicalName!!,
                    bundle
                )
            },
            W390 = {
                displayMultiFragment(
                    R.id.layoutFragmentRoot,
                    CashflowDetailFragment::class.java.canonicalName!!,
                    CashFlowListFragmentV2::class.java.canonicalName!!,
                    bundle
                )
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After going back, the title is reset to the same string that createVariableView
            // sets.
            android.R.id.home -> {
                onBackPressed()
                setTitleActionBar(getString(R.string.thu_chi))
            }
        }
        // Returns false for every item, home included, so Android keeps passing the menu event on
        // for normal processing.
        return false
    }

    override fun showLoadingDialog(isShow: Boolean) {
        if (isShow) {
            val title = resources.getString(R.string.trang_thai_dang_xu_ly)
            val message = resources.getString(R.string.vui_long_doi_ffEl)
            showDialogProgressCircle(title, message)
        } else {
            dismissDialog()
        }
    }

    override fun showDialogAccountGroup(
        collection: List<AccountingTransactionGroup>,
        checkedId: Int,
        actionChoose: (Int, String) -> Unit
    ) {
        // If there is nothing to choose, no dialog appears and actionChoose is never called.
        if (collection.isEmpty()) {
            return
        }

        val dialog = MaterialDialog(this)
            .customView(R.layout.popup_choose_one_touch, scrollable = true, noVerticalPadding = true)
            .cornerRadius(16F)
        val closeDialog = dialog.findViewById<ImageButton>(R.id.btnCloseDialog)
        closeDialog.setOnClickListener {
            dialog.dismiss()
        }

        val title = dialog.findViewById<TextView>(R.id.tvTitle)
        title.text = getString(R.string.hang_muc_thu_chi)

        dialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        for (accountingGroup in collection) {
            val radioButton = LayoutInflater.from(this)
                .inflate(R.layout.radio_button_channel, dialog.view as ViewGroup, false) as RadioButton
            radioButton.text = accountingGroup.name
            // The group's id is also the view id, so check(checkedId) and the listener's id map
            // straight back to a group.
            radioButton.id = accountingGroup.id

            dialog.findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)

            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            // Converts 5 dp to pixels for the current density, for example 10 px at density 2.0.
            // toInt drops any fraction.
            params.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5F, resources.displayMetrics
            ).toInt()
            radioButton.layoutParams = params
        }

        dialog.findViewById<RadioGroup>(R.id.radioGroup).check(checkedId)

        // This listener is registered after check(checkedId), so the preselection neither runs
        // actionChoose nor dismisses the dialog; only the user's choice does.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, id ->
            val selectedAccountGroup = collection.find { it.id == id }
            // An id that matches no group gives an empty name instead of null.
            val accountGroupName = selectedAccountGroup?.name ?: ""
            actionChoose.invoke(id, accountGroupName)
            dialog.dismiss()
        }

        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun showDialogAccount(
        account: List<Account>,
        checkedId: Int,
        actionChoose: (Int, String) -> Unit
    ) {
        // Unlike the group dialog, this one has no guard for an empty list and does not set
        // tvTitle, so the title stays as the layout defines it.
        val dialog = MaterialDialog(this)
            .customView(R.layout.popup_choose_one_touch, scrollable = true, noVerticalPadding = true)
            .cornerRadius(16F)
        val closeDialog = dialog.findViewById<ImageButton>(R.id.btnCloseDialog)
        closeDialog.setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        for (accountLocal in account) {
            val radioButton = LayoutInflater.from(this)
                .inflate(R.layout.radio_button_channel, dialog.view as ViewGroup, false) as RadioButton
            radioButton.text = accountLocal.name
            // An account without an id becomes button id 0. The find below then compares null with
            // 0 and matches nothing, so choosing it reports id 0 with an empty name, unless
            // another account has id 0.
            radioButton.id = accountLocal.id ?: 0

            dialog.findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)

            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            params.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5F, resources.displayMetrics
            ).toInt()
            radioButton.layoutParams = params
        }

        // Preselects the button whose id equals checkedId. As in the group dialog, the listener is
        // added after this call, so the preselection does not call actionChoose.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).check(checkedId)

        dialog.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, id ->
            val selectedAccount = account.find { it.id == id }
            val accountName = selectedAccount?.name ?: ""
            actionChoose.invoke(id, accountName)
            dialog.dismiss()
        }

        setMaterialDialog(dialog)
        dialog.show()
    }
}
