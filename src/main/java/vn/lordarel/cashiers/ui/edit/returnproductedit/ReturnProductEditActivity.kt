/*
 * Hosts the return-slip form as one fragment and feeds it products from the phone search screen,
 * barcode scans and the search beside the form. The base class receives ShowCategoriesEmptyAction
 * and UpdateCurrentStateEmptyAction. createVariableStart reads the slip and the read permission
 * from the intent. Unlike the order screen, scans and side picks change the fragment presenter's
 * list in place. Afterwards updateReturnProductDetail and handleProductList are called with a
 * snapshot of that list.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail.ReturnProductEditDetailFragment
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.searchv2.SearchBesideFormActivity
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2

/**
 * Edit screen of one return slip (a new one when the slip has no id): the form is
 * ReturnProductEditDetailFragment; on a wide screen the product search stands beside it, on a
 * phone it opens as SearchActivityV2.
 */
class ReturnProductEditActivity : SearchBesideFormActivity(ShowCategoriesEmptyAction, UpdateCurrentStateEmptyAction), ReturnProductEditContract.View {

    /**
     * Filled by activityComponent.inject in createLayout, before attachView reads it.
     */
    @Inject
    lateinit var presenter: ReturnProductEditPresenter

    @Inject
    lateinit var presenterSearch: SearchPresenterV2

    /**
     * Stays an empty ResultReturnProduct when the extra is missing or of another type; the failing
     * cast is caught and logged.
     */
    private var resultReturnProduct = ResultReturnProduct()

    /** Whether the user may see the products (given by ReturnProductActivity). */
    private var canReadProduct = true

    /**
     * Extra keys that the caller puts into the intent.
     */
    companion object {
        const val BUNDLE_RETURN_PRODUCT_OBJECT = "bundle_return_product_object"
        const val BUNDLE_RETURN_PRODUCT_READ = "bundle_return_product_read"
    }

    override fun getSearchPresenter(): SearchPresenterV2 = presenterSearch

    override fun createLayout() {
        // Injection must precede both attachView calls, because the lateinit presenters throw
        // until they are set.
        activityComponent.inject(this)
        presenter.attachView(this)
        presenterSearch.attachView(this)
        // Uses the same layout as the order edit screen; the form goes into its
        // layoutFragmentOverAll container.
        setContentView(R.layout.activity_orderstock_edit_v2)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        try {
            // A missing extra (null) also makes the non-null cast throw, so the default slip is
            // kept.
            resultReturnProduct = intent.getSerializableExtra(BUNDLE_RETURN_PRODUCT_OBJECT) as ResultReturnProduct
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Defaults to true when the caller passes no value.
        canReadProduct = intent.getBooleanExtra(BUNDLE_RETURN_PRODUCT_READ, true)
        // Only on a first start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            goToEditFragment(resultReturnProduct)
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        // Any id above 0 picks chi_tiet_tra_hang; a slip with id 0 picks tra_hang.
        setTitleActionBar(getString(if (resultReturnProduct.id > 0) R.string.chi_tiet_tra_hang else R.string.tra_hang))
    }

    override fun createVariableNormal() {
    }

    override fun goToEditFragment(resultReturnProduct: ResultReturnProduct) {
        val bundle = Bundle()
        bundle.putSerializable(ReturnProductEditDetailFragment.BUNDLE_RETURN_PRODUCT_EDIT, resultReturnProduct)
        displayFragment(R.id.layoutFragmentOverAll, ReturnProductEditDetailFragment::class.java.canonicalName!!, bundle)
    }

    override fun findEditFragment(): ReturnProductEditDetailFragment? =
        findingFragment(ReturnProductEditDetailFragment::class.java.canonicalName!!) as ReturnProductEditDetailFragment?

    override fun currentMapProduct(): Map<Int, Product>? = findEditFragment()?.getCurrentMapProduct()

    override fun goToSearchActivity(listProduct: List<Product>) {
        // Without read permission the search screen never opens; a toast explains why.
        if (!canReadProduct) {
            showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa), false, 4)
            return
        }
        val bundle = Bundle()
        // Product.toString() is its JSON, so the list reads back as a JSON array.
        bundle.putString(SearchActivityV2.BUNDLE_CHOOSE_SESSION_VALUES, listProduct.toString())
        goToActivity(this, Intent(this, SearchActivityV2::class.java).apply { putExtras(bundle) }, false)
    }

    /**
     * A scanned product joins the slip, or adds one to its line when it is already there.
     */
    override fun actionBarCode(barcode: String) {
        // Runs with the product the presenter found for the scanned code.
        presenter.searchProductByCode(barcode) { product ->
            findEditFragment()?.let { fragment ->
                val list = fragment.presenter.listProduct
                val index = list.indexOfFirst { it.safeId == product.safeId }
                // For example, a line at 1.0 becomes 2.0; an unknown product is appended as the
                // lookup returned it.
                if (index >= 0) list[index].quantity = list[index].quantity + 1.0 else list.add(product)
                // The totals and details are refreshed before the list is redrawn.
                fragment.updateReturnProductDetail()
                // toList passes a snapshot, so later changes to the presenter's list do not alter
                // what was handed over.
                fragment.handleProductList(list.toList())
                updateCurrentStateInListSearchProduct()
            }
        }
    }

    /**
     * A product picked on the wide-screen search joins the slip with no quantity; the search page
     * then counts it up on its line (a product already there is only counted up).
     */
    override fun onSearchCompletedW960(product: Product) {
        // Does nothing when the form fragment is not present.
        findEditFragment()?.let { fragment ->
            val list = fragment.presenter.listProduct
            if (list.none { it.safeId == product.safeId }) {
                // apply sets the quantity on the picked Product object itself before adding it.
                list.add(product.apply { quantity = 0.0 })
                fragment.updateReturnProductDetail()
                fragment.handleProductList(list.toList())
            }
        }
    }
}
