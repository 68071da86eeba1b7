/*
 * Hosts the sales notebook screen, which is made of an overview fragment and a detail fragment. At
 * creation the presenter is injected and attached. The table id, name and type are then copied
 * into it from the saved state or, on first start, from the intent extras. onSaveInstanceState
 * writes the same three keys back, so a recreated activity gets them again. Every fragment change
 * goes through handlerMultiUIwh960: its first branch gives overview and detail their own
 * containers via displayFragment, and its second shows them in layoutFragmentOverAll via
 * displayMultiFragment.
 */
package vn.lordarel.cashiers.ui.notebookV2

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.notebookV2.detail.NoteBookDetailFragment
import vn.lordarel.cashiers.ui.notebookV2.overall.NoteBookOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.MvpView

class NoteBookV2Activity : BaseActivity(), NoteBookV2Contract.View {

    /**
     * Keys used both for the incoming intent extras and for the saved instance state.
     */
    companion object {
        const val BUNDLE_TABLE_ID = "bundle_table_id"
        const val BUNDLE_TABLE_NAME = "bundle_table_name"
        const val BUNDLE_TABLE_TYPE = "bundle_table_type"
    }

    @Inject
    lateinit var presenter: NoteBookV2Presenter

    @Inject
    lateinit var bus: EventBus

    override fun createLayout() {
        // presenter and bus are lateinit, so any use of them before this inject call throws.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableNormal() {

    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        (savedInstanceState ?: intent.extras)?.let {
            presenter.tableId = it.getInt(BUNDLE_TABLE_ID, 0)
            presenter.tableName = it.getString(BUNDLE_TABLE_NAME, "")
            presenter.tableType = it.getString(BUNDLE_TABLE_TYPE, "")
        }
        // First start: open the overview, plus an empty detail on the first layout variant
        savedInstanceState ?: let {
            goNoteBookOverallFragment()
            handlerMultiUIwh960({
                goNoteBookDetailFragment(0, "")
            }, {

            })
        }
    }

    /**
     * Reads the keys written by onSaveInstanceState, again falling back to 0 and "" when a key is
     * absent.
     */
    override fun createVariableReload(savedInstanceState: Bundle) {
        super.createVariableReload(savedInstanceState)
        presenter.tableId = savedInstanceState.getInt(BUNDLE_TABLE_ID, 0)
        presenter.tableName = savedInstanceState.getString(BUNDLE_TABLE_NAME, "")
        presenter.tableType = savedInstanceState.getString(BUNDLE_TABLE_TYPE, "")
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.so_tay_ban_hang_nhanh))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(BUNDLE_TABLE_ID, presenter.tableId)
        outState.putString(BUNDLE_TABLE_NAME, presenter.tableName)
        outState.putString(BUNDLE_TABLE_TYPE, presenter.tableType)
    }

    override fun onDestroy() {
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }


    /**
     * Every item is reported as handled; only the home button acts, by going back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }


    override fun goNoteBookOverallFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(
                R.id.layoutFragmentOverAll,
                NoteBookOverallFragment::class.java.canonicalName!!,
                bundle
            )
        }, {
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                NoteBookOverallFragment::class.java.canonicalName!!,
                "",
                bundle
            )
        })
    }

    override fun goNoteBookDetailFragment(id: Int, name: String) {
        val bundle = Bundle()
        // These note book keys are string literals, not constants of this class.
        bundle.putInt("bundle_note_book_id", id)
        bundle.putString("bundle_note_book_name", name)
        handlerMultiUIwh960({
            displayFragment(
                com.vnpt.posio365.R.id.layoutFragmentDetail,
                NoteBookDetailFragment::class.java.canonicalName!!,
                bundle
            )
        }, {
            // This branch also places the detail in layoutFragmentOverAll, passing the overview's
            // class name as the third argument, where the overview itself passes "".
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                NoteBookDetailFragment::class.java.canonicalName!!,
                NoteBookOverallFragment::class.java.canonicalName!!,
                bundle
            )
        })
    }


}
