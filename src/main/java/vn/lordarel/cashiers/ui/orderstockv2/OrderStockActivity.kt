/*
 * Hosts the purchase-order screens: it injects and attaches its presenter, shows the list fragment
 * on a fresh start, and carries out the contract's navigation by placing the list or detail
 * fragment or starting the search or edit activity with a bundle of extras. Each fragment switch
 * goes through handlerMultiUIwh960, which gets two lambdas and picks which display call runs. The
 * action-bar title is set again after every back navigation.
 */
package vn.lordarel.cashiers.ui.orderstockv2

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.OrderStockEditActivity
import vn.lordarel.cashiers.ui.orderstockv2.fragment.detailview.OrderStockDetailFragment
import vn.lordarel.cashiers.ui.orderstockv2.fragment.overall.OrderStockListFragment
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class OrderStockActivity : BaseActivity(), OrderStockContract.View {

    @Inject
    lateinit var presenter: OrderStockPresenter

    override fun createLayout() {
        // Injection must come before attachView, since presenter is lateinit and reading it
        // earlier throws.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Only on a fresh start; after recreation from saved state the list is not shown again
        // here.
        if (savedInstanceState == null) {
            goToFragmentList()
        }
    }

    override fun createVariableNormal() {

    }

    override fun createVariableView() {
        checkPermission("PurchaseOrder")
        checkReadPermissionFlowGroup("Product")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.nhap_hang))
    }

    override fun goToFragmentList() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, OrderStockListFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, OrderStockListFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    override fun goToFragmentDetail(orderStockResult: OrderStockResult) {
        val bundle = Bundle()
        // The same key carries the result into the edit activity, so receivers read it under one
        // name; the value must be Serializable for putSerializable.
        bundle.putSerializable("bundle_order_stock_result", orderStockResult)
        handlerMultiUIwh960({
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, OrderStockDetailFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, OrderStockDetailFragment::class.java.canonicalName!!
                    , OrderStockListFragment::class.java.canonicalName!!, bundle)
        })

    }

    override fun goToSearchActivity(orderStockResult: OrderStockResult, listProduct: MutableList<Product>) {
        val bundle = Bundle()
        // The product list travels as its toString() text, so the receiver gets a String under
        // this key, not Product objects.
        bundle.putSerializable("bundle_choose_session_values", listProduct.toString())
        bundle.putBoolean("bundle_load_all_product", false)
        val intent = Intent(this, SearchActivityV2::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, false)
    }

    override fun goToEditActivity(orderStockResult: OrderStockResult) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_order_stock_result", orderStockResult)
        // Both cost flags are read at launch, so the edit screen gets the permissions as they
        // stand when it opens.
        bundle.putBoolean("bundle_can_view_cost_price", getViewCostPermission())
        bundle.putBoolean("bundle_can_update_cost_price", getUpdateCostPermission())
        val intent = Intent(this, OrderStockEditActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as back; the method returns false for every item, home included.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            setTitleActionBar(getString(R.string.nhap_hang))
        }
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setTitleActionBar(getString(R.string.nhap_hang))
    }
}
