/*
 * Shows one category's products in a paged list and keeps that list in step with product changes
 * announced on the EventBus. The category comes from the arguments set by newInstance. Products
 * are fetched through the host MenuActivity's presenter by offset, 20 per page. The first page
 * replaces the list, and later pages are appended after a LoadMore placeholder row. Injection
 * happens in setLayout, so the lateinit adapter and bus must not be used before it.
 */
package vn.lordarel.cashiers.ui.edit.menu.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_table_overall_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.edit.menu.adapter.MenuOverallAdapter
import vn.lordarel.cashiers.ui.edit.table.MenuActivity
import vn.lordarel.cashiers.ui.edit.table.MenuPresenter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class MenuOverAllPage : BaseFragment(), MenuOverAllPageContract.View, OnEndlessScrolling {
    private lateinit var mCategorie: Categorie

    @Inject
    lateinit var adapterMenuOverall: MenuOverallAdapter

    @Inject
    lateinit var bus: EventBus

    companion object {
        const val BUNDLE_CATEGORY_OBJECT_VALUES = "bundle_category_object_values"

        fun newInstance(categorie: Categorie): MenuOverAllPage {
            val page = MenuOverAllPage()
            page.arguments = Bundle().apply {
                this.putSerializable(BUNDLE_CATEGORY_OBJECT_VALUES, categorie)
            }
            return page
        }
    }

    override fun createVariableStart(bundle: Bundle) {
        // Casts straight to Categorie, so a page created without newInstance, and therefore
        // without this argument, fails here.
        mCategorie =
            bundle.getSerializable(BUNDLE_CATEGORY_OBJECT_VALUES) as Categorie
    }

    override fun getParentPresenter(): MenuPresenter {
        return getParent().presenter
    }

    override fun getParent(): MenuActivity {
        return getBaseActivity() as MenuActivity
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        initRecyclerMenuOverall()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The check avoids a second registration, which EventBus rejects with an exception;
        // onDestroy undoes this registration.
        if (!bus.isRegistered(this)) bus.register(this)
        // Clears the rows and the scroll state before offset 0 is requested, so the first page
        // starts a fresh paging run.
        resetEndless()
        getParentPresenter().getData(mCategorie, 0) {
            showListProductData(it)
        }
    }

    override fun onDestroy() {
        bus.unregister(this)
        super.onDestroy()
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        getBaseActivity().activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_table_overall_page, container, false)
    }

    override fun initRecyclerMenuOverall() {
        // Tapping a row passes its position and product to the activity's detail view; the second
        // listener does nothing.
        recyclerTableOverall.setAdapter(adapterMenuOverall.setListener(
            { pos, product ->
                getParent().updateMenuDetailFragment(pos, product)
            },
            { _, _ -> })
        )
        recyclerTableOverall.initLinearLayoutManager(0, false)
        recyclerTableOverall.setOnEndlessScrolling(this)
    }

    override fun showListProductData(product: List<Product>) {
        adapterMenuOverall.clearAll()
        adapterMenuOverall.setList(product.toMutableList())
        displayStateEmptyList(adapterMenuOverall.list.isEmpty())
    }

    var isLoadMore = true
    override fun showListMoreProductData(product: List<Product>) {
        // A page shorter than 20 is taken as the last one, so loadNextPage stops asking; a page of
        // exactly 20 still allows one more request.
        isLoadMore = product.size >= 20
        adapterMenuOverall.loadMoreItem(product)
    }

    override fun displayStateEmptyList(isEmpty: Boolean) {
        if (isEmpty) imageStateEmpty?.visibility = View.VISIBLE else imageStateEmpty?.visibility = View.GONE
    }

    override fun loadNextPage(
        page: Int,
        totalItemsCount: Int,
        view: RecyclerView
    ) {
        try {
            val pos = adapterMenuOverall.itemCount
            // Returns early when a LoadMore row is already last (a request is in flight), when the
            // last page was short, or when the row count is not a multiple of 20. For example, 40
            // rows ask for offset 40, while 35 rows stop. On an empty list the lookup at index -1
            // throws, and the catch swallows it.
            if (adapterMenuOverall.list[pos - 1] is LoadMore || !isLoadMore || totalItemsCount % 20 != 0)
                return
            adapterMenuOverall.insertItem(pos, LoadMore())
            getParentPresenter().getData(mCategorie, totalItemsCount) {
                showListMoreProductData(it)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun resetEndless() {
        adapterMenuOverall.clearAll()
        recyclerTableOverall.resetEndlessScrolling()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCompleted(event: BusEvent.DeleteProduct) {
        // Each row maps to its index if it is a Product whose non-null id equals the deleted id,
        // otherwise to -1; only the non-negative indices are removed.
        adapterMenuOverall.list.mapIndexed { index, any ->
            when {
                any is Product && any.id != null && event.productId == any.id -> {
                    index
                }
                else -> {
                    -1
                }
            }
        }.forEach { pos ->
            if (pos >= 0) {
                adapterMenuOverall.removeItem(pos)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCompleted(event: BusEvent.UpdateProduct) {
        val product = event.product
        // A null categoryId counts as 0. A product from another category is ignored unless this
        // page's category id is 0, which accepts every category. For example, page 0 with
        // categoryId 5 goes on, while page 3 with categoryId 5 returns.
        if (product.categoryId ?: 0 != mCategorie.id) {
            if (mCategorie.id != 0) return
        }
        // The row holding the same product id in this page's list is replaced. Nothing changes
        // if the product isn't shown here.
        val pos = adapterMenuOverall.list.indexOfFirst {
            it is Product && it.id != null && it.id == product.id
        }
        if (pos < 0) return
        adapterMenuOverall.removeItem(pos)
        adapterMenuOverall.insertItem(pos, listOf(product))
        adapterMenuOverall.updateItem(pos)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCompleted(event: BusEvent.InsertProduct) {
        val product = event.product
        if (product.categoryId ?: 0 != mCategorie.id) {
            if (mCategorie.id != 0) return
        }
        // Applies the same category filter as updates, then adds the product as a new row.
        adapterMenuOverall.insertItem(listOf(product), true)
    }

    override fun createVariableReload(bundle: Bundle) {
    }
}
