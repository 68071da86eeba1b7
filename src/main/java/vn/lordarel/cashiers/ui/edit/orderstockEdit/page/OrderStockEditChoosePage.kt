/*
 * Shows one category's products on an order-stock edit screen and lets the user pick them. The
 * category comes from the fragment arguments, and the adapter and event bus are injected from the
 * host activity's component. The first page is loaded through the host's presenter, and later
 * pages are requested in steps of 20 as the list scrolls. A tap either posts a choose event or
 * toggles the product in the presenter's shared listProductID map, depending on the branch
 * handlerMultiUIwh960 takes. Incoming select events update quantities in place, and the bus
 * registration made on start is released in onDestroy.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.page

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEActivity
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEPresenter
import vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.ProductChooseOrderStockAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class OrderStockEditChoosePage : BaseFragment(), OrderStockEditChooseContract.View, OnEndlessScrolling {

    @Inject
    lateinit var adapter: ProductChooseOrderStockAdapter

    @Inject
    lateinit var bus: EventBus

    private lateinit var mCategorie: Categorie

    override fun createVariableReload(bundle: Bundle) {}

    override fun createVariableStart(bundle: Bundle) {
        // The cast throws if the argument is missing or is not a Categorie; newInstance is the
        // path that stores it.
        mCategorie = bundle.getSerializable(BUNDLE_CATEGORY_OBJECT_VALUES) as Categorie
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // adapter and bus stay uninitialised until this call, so any code that touches them must
        // run after it.
        getBaseActivity().activityComponent.inject(this)
        val view = inflater.inflate(R.layout.fragment_search_product_pager, container, false)
        return view
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        view!!.setOnClickListener { getBaseActivity().hideSoftKeyboard() }
        // Returning true consumes touches that land on the root view itself.
        view.setOnTouchListener { _, _ -> getBaseActivity().hideSoftKeyboard(); true }

        // The first lambda builds a grid from the image size, and the second builds a non-reversed
        // linear list; handlerMultiUIwh960 decides which one runs.
        getBaseActivity().handlerMultiUIwh960({
            val dimensionPixelSize: Int = resources.getDimensionPixelSize(R.dimen.main_search_product_image_size)
            var (count: Int, dEvenly: Int) = dimensionPixelSize.getCountAndSpaceInGrid(resources, 0.6f)
            getRecycleProductPage()
                .initGridLayoutManager(dEvenly, count, dimensionPixelSize)
        }, {
            getRecycleProductPage()
                .initLinearLayoutManager(0, isReverse = false)
        })
        initRecycleProductPage()
        this.getRecycleProductPage().setOnEndlessScrolling(this)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The guard avoids registering twice if this step runs more than once.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        // Offset 0 requests the first page, and showListProductData replaces whatever the adapter
        // held.
        getParentPresenter().getData(mCategorie, 0, false) {
            showListProductData(it)
        }
    }

    // Cleared once a page comes back with fewer than 20 items.
    var isLoadMore = true


    private fun initRecycleProductPage() {
        getRecycleProductPage().setAdapter(adapter.setListener { product ->
            getParent().handlerMultiUIwh960({
                // In this branch only products with quantity zero or below post a choose event; a
                // tap on a positive quantity does nothing.
                if (product.quantity <= 0)
                    bus.post(BusEvent.ChooseOrderStockProduct(product))
            }, {
                // This branch toggles the product. If it is already in the map, it is removed and
                // the detail is reloaded. Otherwise it is stored under safeId and chosen, but only
                // when its quantity is above zero.
                if (getParentPresenter().listProductID.containsKey(product.safeId)) {
                    getParentPresenter().listProductID.remove(product.safeId)
                    bus.post(BusEvent.LoadRepeatOrderStockDetail())
                } else
                    if (product.quantity > 0) {
                        getParentPresenter().listProductID[product.safeId] = product.quantity
                        bus.post(BusEvent.ChooseOrderStockProduct(product))
                    }
            })
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getRecycleProductPage()
                .setOnScrollChangeListener { _, _, _, _, _ -> }
        }
    }

    /**
     * The view is looked up on every call, and requireView throws if the fragment has no view yet.
     */
    private fun BaseFragment.getRecycleProductPage(): BaseRecycleView {
        return requireView().findViewById(R.id.recycleProductPage)
    }


    override fun showListProductData(product: List<Product>) {
        adapter.clearAll()
        adapter.loadMoreItem(product)
    }

    override fun getParent(): OrderStockEActivity {
        return getBaseActivity() as OrderStockEActivity
    }

    override fun getParentPresenter(): OrderStockEPresenter {
        return getParent().presenter
    }

    /**
     * With 40 items, no trailing LoadMore and isLoadMore set, 40 % 20 == 0, so a placeholder is
     * inserted at 40 and the page at offset 40 is fetched. With 30 items nothing is requested. The
     * catch absorbs any exception from the lookup.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            val checkPosition = adapter.itemCount
            // A trailing LoadMore marks a request in flight, which blocks a second one.
            if (adapter.list[checkPosition - 1] !is LoadMore && isLoadMore) {
                // Only request another page when the loaded count is a multiple of the page size
                if (totalItemsCount % 20 == 0) {
                    adapter.insertItem(checkPosition, LoadMore())
                    getParentPresenter().getData(mCategorie, totalItemsCount, false) {
                        showListMoreProductData(it)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun showListMoreProductData(product: List<Product>) {
        // A full page of 20 keeps paging enabled. A page of 19 or fewer clears the flag, so
        // loadNextPage requests nothing more.
        isLoadMore = product.size >= 20
        adapter.loadMoreItem(product)
    }

    override fun resetEndless() {
        adapter.clearAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedOrUnselectItem(event: BusEvent.SelectOrUnselectOrderStockProduct) {
        // Select sets quantity 1.0 and unselect sets 0.0 on each Product with a matching id; the
        // safe cast skips non-product rows such as LoadMore.
        val eventQTY = if (event.isSelect) 1.0 else 0.0
        adapter.list.forEachIndexed { i, obj ->
            val product = obj as? Product
            if (product != null && product.id == event.productId) {
                product.quantity = eventQTY
                adapter.notifyItemChanged(i)
            }
        }
    }

    override fun onDestroy() {
        // This pairs with the register call in createVariableNormal.
        bus.unregister(this)
        super.onDestroy()
    }

    companion object {

        const val BUNDLE_CATEGORY_OBJECT_VALUES = "bundle_category_object_values"

        /**
         * args is attached before it is filled, which works because it is the same Bundle object.
         */
        fun newInstance(categorie: Categorie): OrderStockEditChoosePage {
            val fragmentFirst = OrderStockEditChoosePage()
            val args = Bundle()
            fragmentFirst.arguments = args
            args.putSerializable(BUNDLE_CATEGORY_OBJECT_VALUES, categorie)
            return fragmentFirst
        }
    }


}
