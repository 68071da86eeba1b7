/*
 * Shows the products of one category so they can be picked for an inventory edit. The category
 * arrives in the fragment arguments from newInstance. createVariableView sets up the grid or
 * linear list and endless scrolling. createVariableNormal registers on the EventBus and asks the
 * parent presenter for the first page at offset 0. loadNextPage fetches later pages in steps of 20
 * behind a LoadMore placeholder. Taps post bus events and update the parent presenter's
 * listProductID, while SelectOrUnselectInventoryProduct events set the quantity of matching rows.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_search_product_pager.*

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
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditPresenter
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.ProductChooseAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class InventoryEditCpage : BaseFragment(), InventoryEditCContract.View, OnEndlessScrolling {

    @Inject
    lateinit var adapter: ProductChooseAdapter

    @Inject
    lateinit var bus: EventBus

    /**
     * Set only in createVariableStart from the argument bundle, so it must run before any data
     * request reads it.
     */
    private lateinit var mCategorie: Categorie

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        // Injection runs before inflation so that adapter and bus are set before any later setup
        // uses them.
        baseActivity.activityComponent.inject(this)
        val view = inflater.inflate(R.layout.fragment_search_product_pager, container, false)
        return view
    }

    override fun createVariableStart(bundle: Bundle) {
        this.mCategorie = bundle.getSerializable(BUNDLE_CATEGORY_OBJECT_VALUES) as Categorie
    }

    override
            /** tiến hành khởi tạo fragment khi tạo view **/
    fun createVariableView(view: android.view.View?, savedInstanceState: Bundle?) {
        // Both listeners hide the keyboard; the touch listener returns true, so it consumes the
        // touch on the root view.
        view!!.setOnClickListener { baseActivity.hideSoftKeyboard() }
        view.setOnTouchListener { _, _ ->
            baseActivity.hideSoftKeyboard()
            true
        }

        this.baseActivity.handlerMultiUIwh960({
            val imageSize = this.resources.getDimensionPixelSize(R.dimen.main_search_product_image_size)
            // The pair's second value goes first into initGridLayoutManager, then the first value,
            // then the image size.
            getCountAndSpaceInGrid(imageSize, resources, 0.6f).also { (first, second) ->
                recycleProductPage.initGridLayoutManager(second, first, imageSize)
            }
        }, {
            recycleProductPage.initLinearLayoutManager(0, false)
        })
        this.initRecycleProductPage()
        recycleProductPage.setOnEndlessScrolling(this)
    }

    /**
     * Cleared when a page returns fewer than 20 products, which stops further page requests.
     */
    var isLoadMore = true;

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            val loadingIndex = this.adapter.itemCount - 1
            // A LoadMore as the last item means a request is still pending, so repeated scroll
            // callbacks do nothing.
            if (this.adapter.list[loadingIndex] is LoadMore || !this.isLoadMore) {
                return
            }
            // Pages hold 20 items, so a total such as 35 means the last page was short and there
            // is nothing more, while 40 continues.
            if (totalItemsCount % 20 != 0) {
                return
            }
            // The placeholder is added before the request so that the check above blocks duplicate
            // loads; the current total is the offset of the next page.
            this.adapter.insertItem(this.adapter.itemCount, LoadMore())
            getParentPresenter().getData(this.mCategorie, totalItemsCount, false) {
                showListMoreProductData(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun showListMoreProductData(product: List<Product>) {
        // For example, a page of 20 keeps isLoadMore true, while a page of 12 sets it false.
        this.isLoadMore = product.size >= 20
        this.adapter.loadMoreItem(product)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        // The guard avoids registering twice if this runs again while still registered.
        if (!this.bus.isRegistered(this)) this.bus.register(this)
        // tiến hành chạy sự kiện setup sau khi view hoàn tất khởi tạo
        getParentPresenter().getData(this.mCategorie, 0, false) {
            showListProductData(it)
        }
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    private fun initRecycleProductPage() {
        this.recycleProductPage.setAdapter(
                this.adapter.setListener { obj ->
                    getParent().handlerMultiUIwh960({
                        // In the first branch a tap posts ChooseInventoryProduct only for a
                        // product whose quantity is 0 or less.
                        if (obj.quantity <= 0.0) {
                            bus.post(BusEvent.ChooseInventoryProduct(obj))
                        }
                    }, {
                        // The second branch toggles. A product already in listProductID is removed
                        // and a reload is requested. Otherwise a product with a positive quantity
                        // is stored under its safeId and chosen. A product with quantity 0 that is
                        // not in the map causes no change.
                        if (getParentPresenter().listProductID.containsKey(obj.safeId)) {
                            getParentPresenter().listProductID.remove(obj.safeId)
                            bus.post(BusEvent.LoadRepeatInventoryDetail())
                        } else if (obj.quantity > 0.0) {
                            getParentPresenter().listProductID[obj.safeId] = obj.quantity
                            bus.post(BusEvent.ChooseInventoryProduct(obj))
                        }
                    })
                } as RecyclerView.Adapter<RecyclerView.ViewHolder>)
    }

    /**
     * Clearing first makes this a full replacement, unlike showListMoreProductData, which appends.
     */
    override fun showListProductData(products: List<Product>) {
        this.adapter.clearAll()
        this.adapter.loadMoreItem(products)
    }


    override fun getParent(): InventoryEditActivity {
        return baseActivity as InventoryEditActivity
    }


    override fun getParentPresenter(): InventoryEditPresenter {
        return getParent().presenter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedOrUnselectItem(event: BusEvent.SelectOrUnselectInventoryProduct) {
        // Selecting sets the quantity to 1.0 and unselecting sets it to 0.0. Only rows whose
        // non-null id equals the event's productId change, each redrawn by index.
        val quantity = if (event.isSelect) 1.0 else 0.0
        adapter.list.forEachIndexed { index, obj ->
            obj as Product
            if (obj.id != null && obj.id == event.productId) {
                obj.quantity = quantity
                adapter.notifyItemChanged(index)
            }
        }

    }

    override fun onDestroy() {
        // Pairs with the register in createVariableNormal, so the fragment stops getting bus
        // events once destroyed.
        bus.unregister(this)
        super.onDestroy()
    }

    override fun resetEndless() {
        this.adapter.clearAll()
    }

    companion object {

        const val BUNDLE_CATEGORY_OBJECT_VALUES = "bundle_category_object_values"

        fun newInstance(categorie: Categorie): InventoryEditCpage {
            val cpage = InventoryEditCpage()
            val bundle = Bundle()
            // Stored under the same key that createVariableStart reads back and casts to
            // Categorie.
            bundle.putSerializable(BUNDLE_CATEGORY_OBJECT_VALUES, categorie as Serializable)
            cpage.arguments = bundle
            return cpage
        }

    }

}
