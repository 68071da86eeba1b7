/*
 * Shows a history list screen and, on request, a history detail screen, each as a fragment. Each
 * screen is placed by handing two alternative display calls to handlerMultiUIwh960. The list
 * fragment is added once, on first creation. insertHistoryDetailFragment passes the chosen
 * HistoryResult to the detail fragment in a Bundle, and back navigation sets the action bar title
 * again.
 */
package vn.lordarel.cashiers.ui.history

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.HistoryResult
import vn.lordarel.cashiers.ui.history.fragment.historydetail.HistoryDetailFragment
import vn.lordarel.cashiers.ui.history.fragment.historylist.HistoryListFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class HistoryReturnProductActivity : BaseActivity(), HistoryReturnProductContract.View {
    override fun createLayout() {
        // Injection runs before the layout is set, so injected members exist before any view setup
        // that follows.
        activityComponent.inject(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Runs only on first creation: after recreation savedInstanceState is non-null and the
        // fragment manager restores the existing fragments, so the list is not added a second
        // time.
        if (savedInstanceState == null) {
            goToHistoryReturnProductOverAllFragment(Bundle())
        }
    }
    override fun createVariableNormal() {}

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        val title = getString(R.string.lich_su_huy_tra_do)
        setTitleActionBar(title)
    }


    override fun goToHistoryReturnProductOverAllFragment(bundle: Bundle) {
        // Both alternatives put the list fragment into layoutFragmentOverAll; the second passes an
        // empty string as its third argument, where the detail call passes the list fragment's
        // class name.
        this.handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll,HistoryListFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll,HistoryListFragment::class.java.canonicalName!!, "", bundle)
        })
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return false
    }

    override fun onBackPressed() {
        dismissToast()
        // The title is set after super.onBackPressed, so it is the last title applied once the
        // back step has finished.
        super.onBackPressed()
        val title = getString(R.string.lich_su_huy_tra_do)
        setTitleActionBar(title)
    }
    override fun insertHistoryDetailFragment(historyResult: HistoryResult) {
        val bundle = Bundle()
        // HistoryDetailFragment must read this same key; HistoryResult is stored as a
        // Serializable.
        bundle.putSerializable("bundle_result_history_object", historyResult)
        this.handlerMultiUIwh960({
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, HistoryDetailFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, HistoryDetailFragment::class.java.canonicalName!!, HistoryListFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun showUpdateData(isSuccess: Boolean) {
        // Success and failure use different string resources and a different last argument to
        // showToast (2 for success, 1 for failure).
        if (isSuccess) {
            val message = this.resources.getString(R.string.cap_nhat_du_lieu_thanh_cong)
            this.showToast(message, false, 2)
        } else {
            val message = this.resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu)
            this.showToast(message, false, 1)
        }
    }
}
