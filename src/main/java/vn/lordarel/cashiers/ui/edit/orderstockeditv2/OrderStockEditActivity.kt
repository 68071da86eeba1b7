/*
 * Hosts the purchase-order form as one fragment and feeds it products from three sources: the
 * phone search screen, barcode scans and the search shown beside the form. createVariableStart
 * reads the order and two cost permissions from the intent before the fragment is created. The
 * fragment is added only on a first start. Scanned and side-search products are merged into the
 * fragment presenter's list by safeId, then handed back to the fragment in the same event a
 * finished search sends.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail.OrderStockDetailFragment
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail.UpdateProductAfterSearchLambda
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.searchv2.SearchBesideFormActivity
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2

/**
 * Edit screen of one purchase order (a new one when the order has no id): the form is
 * fragment.detail.OrderStockDetailFragment; on a wide screen the product search stands beside it,
 * on a phone it opens as SearchActivityV2.
 */
class OrderStockEditActivity : SearchBesideFormActivity(), OrderStockEditContract.View {

    /**
     * Filled by activityComponent.inject in createLayout. Both presenters are read only after that
     * call.
     */
    @Inject
    lateinit var presenter: OrderStockEditPresenter

    @Inject
    @get:JvmName("searchPresenterV2") lateinit var searchPresenter: SearchPresenterV2

    /**
     * Stays an empty OrderStockResult when the extra is missing or of another type, because the
     * failing cast is caught and logged.
     */
    private var orderStockResult = OrderStockResult()

    /** Cost permissions as the list screen read them when it opened this one. */
    var canViewCost = true
    var canUpdateCost = true

    /**
     * Extra keys that the caller puts into the intent that opens this screen.
     */
    companion object {
        const val BUNDLE_ORDER_STOCK_RESULT = "bundle_order_stock_result"
        const val BUNDLE_CAN_VIEW_COST_PRICE = "bundle_can_view_cost_price"
        const val BUNDLE_CAN_UPDATE_COST_PRICE = "bundle_can_update_cost_price"
    }

    /**
     * Gives the base class the injected search presenter, which drives the search list.
     */
    override fun getSearchPresenter(): SearchPresenterV2 = searchPresenter

    override fun createLayout() {
        // Injection must come first, because both attachView calls read lateinit fields that throw
        // until they are set.
        activityComponent.inject(this)
        presenter.attachView(this)
        searchPresenter.attachView(this)
        setContentView(R.layout.activity_orderstock_edit_v2)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        try {
            // Casting a missing extra (null) to the non-null type throws too, so a missing order
            // also falls back to the empty default.
            orderStockResult = intent.getSerializableExtra(BUNDLE_ORDER_STOCK_RESULT) as OrderStockResult
        } catch (e: Exception) {
            Timber.e(e)
        }
        // A missing extra counts as allowed: both permissions default to true.
        canViewCost = intent.getBooleanExtra(BUNDLE_CAN_VIEW_COST_PRICE, true)
        canUpdateCost = intent.getBooleanExtra(BUNDLE_CAN_UPDATE_COST_PRICE, true)
        // On recreation the saved fragment is restored by the fragment manager, so the form is
        // built only on the first start.
        if (savedInstanceState == null) {
            goToEditFragment(orderStockResult)
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        // Any id above 0 picks chi_tiet_nhap_hang; an order with id 0 (a new one) picks nhap_hang.
        setTitleActionBar(getString(if (orderStockResult.id > 0) R.string.chi_tiet_nhap_hang else R.string.nhap_hang))
    }

    override fun createVariableNormal() {
    }

    override fun goToEditFragment(orderStockResult: OrderStockResult?) {
        val bundle = Bundle()
        // A null order becomes an empty one, so the fragment always receives an argument.
        bundle.putSerializable(OrderStockDetailFragment.BUNDLE_ORDER_STOCK_RESULT, orderStockResult ?: OrderStockResult())
        // The same canonical name is what findEditFragment passes to findingFragment to get this
        // fragment back.
        displayFragment(R.id.layoutFragmentOverAll, OrderStockDetailFragment::class.java.canonicalName!!, bundle)
    }

    override fun findEditFragment(): OrderStockDetailFragment? =
        findingFragment(OrderStockDetailFragment::class.java.canonicalName!!) as OrderStockDetailFragment?

    override fun currentMapProduct(): Map<Int, Product>? = findEditFragment()?.getCurrentMapProduct()

    override fun goToSearchActivity(listProduct: List<Product?>) {
        val bundle = Bundle()
        // Product.toString() is its JSON, so the list reads back as a JSON array.
        bundle.putString(SearchActivityV2.BUNDLE_CHOOSE_SESSION_VALUES, listProduct.filterNotNull().toString())
        // Passes false for BUNDLE_LOAD_ALL_PRODUCT when opening the phone search.
        bundle.putBoolean(SearchActivityV2.BUNDLE_LOAD_ALL_PRODUCT, false)
        goToActivity(this, Intent(this, SearchActivityV2::class.java).apply { putExtras(bundle) }, false)
    }

    /**
     * A scanned product joins the order as the search screen would hand it back: the order's
     * lines with the scanned one added (or counted up when it is there).
     */
    override fun actionBarCode(barcode: String) {
        // The callback runs with the product the presenter found for the code.
        presenter.searchProductByCode(barcode) { product ->
            findEditFragment()?.let { fragment ->
                val products = fragment.presenter.listProduct.toMutableList()
                val index = products.indexOfFirst { it.safeId == product.safeId }
                // For example, a line at quantity 2.0 becomes 3.0; a product not on the order is
                // appended as it came from the lookup.
                if (index >= 0) products[index].quantity = products[index].quantity + 1.0 else products.add(product)
                // The whole merged list goes in, so the fragment handles it like a list returned
                // by the search screen.
                fragment.updateProductAfterSearch(BusEvent.SendDataAfterSearchComplete(JsonContent().pos, products))
                // Lets the search list show the new state of the order.
                updateCurrentStateInListSearchProduct()
            }
        }
    }

    /**
     * A product picked on the wide-screen search joins the order with its on-hand cost, as a
     * product back from the phone's search screen does.
     */
    override fun onSearchCompletedW960(product: Product) {
        // Does nothing when the form fragment is not present.
        findEditFragment()?.let { fragment ->
            if (fragment.presenter.listProduct.none { it.safeId == product.safeId }) {
                val event = BusEvent.SendDataAfterSearchComplete(JsonContent().pos, mutableListOf(product))
                // The current on-hand figure is fetched first. UpdateProductAfterSearchLambda then
                // gets the product, the fragment and the prepared event.
                presenter.getCurrentOnHand(product, UpdateProductAfterSearchLambda(product, fragment, event))
            }
        }
    }
}
