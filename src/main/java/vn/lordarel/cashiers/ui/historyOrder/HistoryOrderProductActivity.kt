/*
 * Hosts the order-history screen: on first creation it shows the list fragment in the over-all
 * container, and insertHistoryDetailFragment later shows the detail fragment for a chosen
 * ServeHistory. Each fragment switch goes through handlerMultiUIwh960, which receives one lambda
 * per layout variant. The action-bar title is set when the view is created and set again on every
 * back press.
 */
package vn.lordarel.cashiers.ui.historyOrder

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ServeHistory
import vn.lordarel.cashiers.ui.historyOrder.fragment.historydetail.HistoryOrderDetailFragment
import vn.lordarel.cashiers.ui.historyOrder.fragment.historylist.HistoryOrderListFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class HistoryOrderProductActivity : BaseActivity(), HistoryOrderProductContract.View {

    override fun createLayout() {
        activityComponent.inject(this)
        val id = R.layout.activity_edit
        setContentView(id)
    }

    override fun createVariableNormal() {}
    override fun createVariableStart(savedInstanceState: Bundle?) {
        // savedInstanceState is null only on first creation, so the list fragment is not displayed
        // again when the activity is recreated with saved state.
        val fragmentId = savedInstanceState == null
        if (fragmentId) {
            goToHistoryReturnProductOverAllFragment(Bundle())
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()

        this.setTitleActionBar(this.getString(R.string.lich_su_nhan_vien_goi_mon));
    }

    override fun goToHistoryReturnProductOverAllFragment(bundle: Bundle) {
        handlerMultiUIwh960({
            val listFragmentName = HistoryOrderListFragment::class.java.canonicalName!!
            displayFragment(R.id.layoutFragmentOverAll, listFragmentName, bundle)
        }, {
            val listFragmentName = HistoryOrderListFragment::class.java.canonicalName!!
            displayMultiFragment(R.id.layoutFragmentOverAll, listFragmentName, "", bundle)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Returns false for every item, including home after the back press has run.
        return false
    }

    override fun onBackPressed() {
        dismissToast()
        // The title is restored before the back navigation runs, so it is the list title whichever
        // fragment was showing.
        this.setTitleActionBar(this.getString(R.string.lich_su_nhan_vien_goi_mon));
        super.onBackPressed()
    }

    override fun insertHistoryDetailFragment(serveHistory: ServeHistory) {
        val bundle = Bundle()
        // The detail screen receives the record as a Serializable under this key, and any reader
        // must use the same string.
        bundle.putSerializable("bundle_result_history_object", serveHistory)
        handlerMultiUIwh960({
            val canonicalNameDetailFrag = HistoryOrderDetailFragment::class.java.canonicalName!!
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, canonicalNameDetailFrag, bundle)
        }, {
            val currentFragment = HistoryOrderDetailFragment::class.java.canonicalName!!
            val prevFragment = HistoryOrderListFragment::class.java.canonicalName!!
            displayMultiFragment(R.id.layoutFragmentOverAll, currentFragment, prevFragment, bundle)
        })
    }

    override fun showUpdateData(isSuccess: Boolean) {
        if (isSuccess) {
            val message = resources.getString(R.string.cap_nhat_du_lieu_thanh_cong)
            showToast(message, false, 2)
        } else {
            val message = resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu)
            showToast(message, false, 1)
        }
    }
}
