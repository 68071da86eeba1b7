/*
 * Shows one category's products in a horizontal list that loads more pages of 20 as the user
 * scrolls, and keeps the list in step with product delete, update and insert events from the event
 * bus. newInstance stores the category in the arguments, createVariableStart reads it back, and
 * setLayout injects the bus and the adapter that every later step uses. createVariableNormal then
 * asks the hosting activity's presenter for offset 0 and fills the list through showListData.
 * loadNextPage appends a LoadMore placeholder and requests the next offset, and isLoadMore and
 * adapterSize together decide whether another page is requested.
 */
package vn.lordarel.cashiers.ui.menuv2.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_menu_overall_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.menuv2.MenuActivity
import vn.lordarel.cashiers.ui.menuv2.adapter.MenuOverallAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class MenuOverallPage : BaseFragment(), MenuOverallPageContract.View, OnEndlessScrolling {
    /**
     * Cleared once a page comes back with fewer than 20 products, which stops loadNextPage from
     * requesting more.
     */
    var isLoadMore: Boolean = true
    /**
     * Running item count, checked against multiples of 20 before paging: at 40 another page is
     * requested, at 37 it is not.
     */
    private var adapterSize: Int = 0
    @Inject
    lateinit var  bus: EventBus
    private lateinit var mCategory: Categorie

    @Inject
    lateinit var  adapter: MenuOverallAdapter

    /***
     * animation layout load data recycle view
     */
    private val layoutAnimation: LayoutAnimationController by lazy {
        // Lazy, so it is only loaded on first use in initRecyclerMenuOverall, when parent is read
        // from the attached activity.
        AnimationUtils.loadLayoutAnimation(parent, R.anim.zlayout_slide_to_right)
    }

    override fun createVariableStart(bundle: Bundle) {
        // The cast throws if the bundle has no Categorie under this key; newInstance is what
        // stores it.
        mCategory = bundle.getSerializable(BUNDLE_CATEGORY_VALUES) as Categorie
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fills bus and adapter, so this must run before anything that touches them.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_menu_overall_page, container, false)
    }


    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        initRecyclerMenuOverall()
    }
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        showShimmerLayout(true)
        // The guard stops a second registration when this path runs again, which EventBus would
        // reject.
        if (!bus.isRegistered(this)) bus.register(this)
        resetEndless()
        // Offset 0 requests the first page; the callback hides the shimmer and then replaces the
        // whole list.
        parent.presenter.getData(mCategory, 0) { group ->
            showShimmerLayout(false)
            showListData(group)
        }
    }

    override fun initRecyclerMenuOverall() {
        recyclerView.layoutAnimation = layoutAnimation
        // Item clicks open the detail screen; the second listener ignores its event.
        recyclerView.adapter = adapter.listener({ position, product ->
         parent.goToDetailFragment(product, position)
        }, { _, _ ->
        })
        recyclerView.initLinearLayoutManager(LinearLayout.HORIZONTAL, false)
        recyclerView.setOnEndlessScrolling(this)
    }

    override fun showListData(group: List<Any>) {
        recyclerView.visibility = View.VISIBLE

        adapter.clearAll()
        adapter.insertItem(group)
        // Only Product entries count, so a list holding only other item types still shows the
        // empty image.
        displayStateEmptyList(isEmpty = adapter.list.filterIsInstance<Product>().isEmpty())
        // Snapshot taken after a full replace; showMoreListData adds each later page to it.
        adapterSize = adapter.itemCount

        recyclerView.scheduleLayoutAnimation()


    }

    override fun showMoreListData(product: List<Product>) {
        // For example, a page of 12 sets this to false and a page of 20 keeps it true.
        isLoadMore = product.size >= 20
        adapter.loadMoreItem(product)
        adapterSize += product.size

    }

    override fun displayStateEmptyList(isEmpty: Boolean) {
        imageStateEmpty?.visibility  = if(isEmpty) View.VISIBLE else View.GONE
    }

    override fun showShimmerLayout(isShow: Boolean) {
        if (isShow) {
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.startShimmerAnimation()
        } else {
            shimmerLayout.stopShimmerAnimation()
            shimmerLayout.visibility = View.GONE
        }
    }

    override val parent: MenuActivity
        get() = baseActivity as MenuActivity

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            val positionLayout = adapter.itemCount
            // Returns while a placeholder is already last, meaning a request is in flight, or once
            // paging has ended. An empty adapter gives index -1, and the resulting exception is
            // caught below.
            if (adapter.list[positionLayout - 1] is LoadMore || !isLoadMore) return
            if (adapterSize % 20 != 0) return
            adapter.insertItem(positionLayout, LoadMore()) //thêm loading item
            // The scroller's totalItemsCount is used as the offset for the next page.
            parent.presenter.getData(mCategory, totalItemsCount) { product -> showMoreListData(product)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun resetEndless() {
        adapter.clearAll()
        // Resets the scroll listener's state so that paging starts again from the beginning.
        recyclerView.resetEndlessScrolling()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in createVariableNormal.
        bus.unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteComplete(event: BusEvent.DeleteProduct) {
        val productId = event.productId
        // Collects the index of every Product whose id matches and removes each one.
        adapter.list
            .mapIndexed { index, any ->
                    if (any is Product && any.id == productId) index
                    else -1
            }
            .filter { index -> index != -1 }
            .forEach { index -> adapter.removeItem(index) }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateComplete(event: BusEvent.UpdateProduct) {
        val position = event.pos
        val product = event.product
        val category = product.categoryId ?: 0

        // Ignores products from other categories unless this page's category id is 0, which
        // accepts all. A null categoryId counts as 0.
        if (category != mCategory.id){
            if (mCategory.id != 0) return
        }

        // Replaces the item at the event's position with the updated product.
        adapter.removeItem(position)
        adapter.insertItem(position,listOf(product))
        adapter.updateItem(position)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCompleted(event: BusEvent.InsertProduct) {
        val product = event.product
        val category = product.categoryId ?: 0
        if (category != mCategory.id){
            if (mCategory.id != 0) return
        }
        // New products go to the top of the list.
        adapter.insertItem(0,listOf(product),true)
    }

    companion object {
        const val BUNDLE_CATEGORY_VALUES = "bundle_category_values"
        fun newInstance(categorie: Categorie): MenuOverallPage {
            val page  = MenuOverallPage()
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_CATEGORY_VALUES, categorie)
            page.arguments = bundle
            return page
        }
    }

}
