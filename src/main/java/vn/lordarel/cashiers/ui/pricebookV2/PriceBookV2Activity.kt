/*
 * Hosts the price-book setup screen and acts as the view for both PriceBookV2Presenter and
 * SearchPresenter, which are injected and attached in createLayout and detached in onDestroy.
 * Navigation always goes through handlerMultiUIwh960, which runs the W960 lambda on the wide
 * layout and the W390 lambda on the narrow one, so each screen change names a fragment for both
 * layouts. The treeView field holds the price book currently chosen; the choose dialog replaces
 * it, and it is passed to fragments and to the detail presenter when a searched product is added.
 * On the wide layout, search results are marked as chosen when their id already appears in the
 * detail fragment's product map.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_price_book.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CustomerGroup
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.pricebookV2.adapter.PriceBookAdapter
import vn.lordarel.cashiers.ui.pricebookV2.fragment.addnewpricelist.AddNewPriceListFragment
import vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebookDetail.PriceBookDetailFragment
import vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebookProductView.ProductOfPriceBookFragment
import vn.lordarel.cashiers.ui.search.SearchActivity
import vn.lordarel.cashiers.ui.search.SearchContract
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class PriceBookV2Activity : BaseActivity(), PriceBookV2Contact.View, SearchContract.View {

    @Inject
    lateinit var presenter: PriceBookV2Presenter

    /**
     * The getter is renamed on the JVM so the explicit getSearchPresenter below does not clash
     * with the property's generated getter.
     */
    @Inject
    @get:JvmName("searchPresenterField")
    lateinit var searchPresenter: SearchPresenter

    fun getSearchPresenter(): SearchPresenter = searchPresenter

    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    @Inject
    lateinit var priceListAdapter: PriceBookAdapter

    /**
     * While this is null, getListCurrentPageSearch returns early and showCategories skips handing
     * categories to the pager.
     */
    var mSearchPageAdapter: SearchPagerAdapter? = null

    /**
     * Backs isNoneQuantity and setNoneQuantity from the search contract and starts as true.
     */
    private var mNoneQuantity: Boolean = true
    override fun isNoneQuantity() = mNoneQuantity
    override fun setNoneQuantity(none: Boolean) { mNoneQuantity = none }

    /**
     * The price book currently chosen, starting as a default entry with id 0; selection in the
     * choose dialog is tracked by comparing ids against this value.
     */
    var treeView: TreeView = TreeView(
        0,
        "Giá niêm yết",
        ""
    )

    /**
     * Injection must run before attachView because the presenters are lateinit and reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        searchPresenter.attachView(this)
        setContentView(R.layout.activity_price_book)
    }

    override fun onDestroy() {
        // Both presenters are detached before the base teardown, mirroring the attach order in
        // createLayout.
        presenter.detachView()
        searchPresenter.detachView()
        super.onDestroy()
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // The first fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragments and a second copy would otherwise be added.
        if(savedInstanceState == null) {
            handlerMultiUIwh960(
                W960 = { goToPriceListDetailFragment(treeView) },
                W390 = { goToPriceBookListFragment(treeView) })
        }
    }

    override fun createVariableView() {
        checkPermission("PriceBook")
        setSupportActionBar(toolbarView)
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.thiet_lap_bang_gia))
    }

    override fun createVariableNormal() {
        presenter.getPartnerGroup()
    }

    override fun goToPriceBookListFragment(treeView: TreeView) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_treeview", treeView)
        // Wide layout shows a single fragment, while narrow layout uses displayMultiFragment with
        // an empty second name; the tree view travels under the bundle_treeview key.
        handlerMultiUIwh960(
            W960 = { displayFragment(R.id.layoutFragmentOverAll, ProductOfPriceBookFragment::class.java.canonicalName!!, bundle) },
            W390 = { displayMultiFragment(R.id.layoutFragmentOverAll, ProductOfPriceBookFragment::class.java.canonicalName!!, "", bundle) })
    }

    /**
     * Uses a different bundle key than goToPriceBookListFragment, so the detail fragment has to
     * read bundle_price_setting.
     */
    override fun goToPriceListDetailFragment(treeView: TreeView) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_price_setting", treeView)
        handlerMultiUIwh960(
            W960 = { displayFragment(R.id.layoutFragmentOverAll, PriceBookDetailFragment::class.java.canonicalName!!, bundle) },
            W390 = {
                displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    PriceBookDetailFragment::class.java.canonicalName!!,
                    ProductOfPriceBookFragment::class.java.canonicalName!!, bundle
                )
            })
    }

    override fun goToAddNewPriceListFragment(partnerGroup: List<PartnerGroup>) {
        val bundle = Bundle()
        // The list is copied into an ArrayList because putSerializable needs a Serializable value
        // and ArrayList is one; the wide branch targets the detail container from a separately
        // qualified R class.
        bundle.putSerializable("bundle_partner_group", ArrayList<PartnerGroup>(partnerGroup))
        handlerMultiUIwh960(
            W960 = { displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, AddNewPriceListFragment::class.java.canonicalName!!, bundle) },
            W390 = { displayMultiFragment(R.id.layoutFragmentOverAll, AddNewPriceListFragment::class.java.canonicalName!!, ProductOfPriceBookFragment::class.java.canonicalName!!, bundle) })
    }

    /**
     * The session reaches SearchActivity only as its toString text, the JSON content is an empty
     * JsonContent, and the none-quantity flag is always true here regardless of mNoneQuantity.
     */
    override fun goToSearchActivity(session: List<Product>) {
        val bun = Bundle()
        bun.putSerializable("bundle_json_content_values", JsonContent())
        bun.putString("bundle_choose_session_values", session.toString())
        bun.putBoolean("bundle_is_none_quantity", true)
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtras(bun)
        goToActivity(this, intent, false)
    }

    /**
     * On the narrow layout the activity restarts itself with its own intent so every screen is
     * rebuilt; on the wide layout nothing happens here.
     */
    override fun updateFragmentAfterDelete(priceBookProductResult: PriceBookProductResult) {
        handlerMultiUIwh960(
            W960 = { },
            W390 = {
                val intent = intent
                finish()
                startActivity(intent)
            })
    }

    override fun showProcessDialog(isShow: Boolean) {
        if (isShow) {
            val title = resources.getString(R.string.vui_long_doi_ffEl)
            val content = resources.getString(R.string.trang_thai_dang_xu_ly)
            showDialogProgressCircle(title, content)
        } else {
            dismissDialog()
        }
    }

    /**
     * Opens a dialog listing price books. Tapping a row replaces treeView at once and moves the
     * check mark; Apply then passes treeView to action. Because the field changes on tap, closing
     * with the close icon keeps the tapped row in treeView without calling action.
     */
    override fun showChoosePriceBook(action: (TreeView) -> Unit) {
        val matDialog = MaterialDialog(this).customView(
            R.layout.dialog_choose_price_book,
            dialogWrapContent = false,
            noVerticalPadding = true,
            horizontalPadding = false,
            scrollable = false
        ).cornerRadius(
            16f,
            null
        ).cancelOnTouchOutside(false)
        val rvTreeView = matDialog.view.findViewById<BaseRecycleView>(R.id.recycleListTreeView)
        // Adds 150 dp of bottom padding to the list, converted to pixels for the current screen
        // density.
        rvTreeView.setPadding(
            0,
            0,
            0,
            convertDpToPixel(
                150,
                resources
            )
        )
        // The callback replaces the adapter's list, flagging as chosen only the row whose id
        // equals the current treeView id.
        presenter.loadTreeView("", 0
        ) { list ->
            priceListAdapter.setList(list.map { item ->
                item.isChoosing = item.id == treeView.id
                item
            }.toMutableList())
        }
        rvTreeView?.initLinearLayoutManager(0, false)
        rvTreeView.setAdapter(priceListAdapter.listener {
            treeView = it
            // Only TreeView entries get their flag updated; any other item types in the list are
            // left alone, and the full refresh follows because any row may have changed.
            for (tree in priceListAdapter.list) {
                if (tree is TreeView) {
                    tree.isChoosing = tree.id == treeView.id
                }
            }
            priceListAdapter.notifyDataSetChanged()
        })
        rvTreeView?.setOnEndlessScrolling(PriceListLoadMoreListener(this))
        matDialog.findViewById<Button>(R.id.btnApply)?.setOnClickListener {
            action(treeView)
            dismissDialog()
        }
        // Adding a price book needs createPermission; without it a toast is shown and the add
        // dialog is not opened.
        matDialog.findViewById<TextView>(R.id.tvAddNew)?.setOnClickListener {
            if (!createPermission) {
                showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            showAddNewPriceBookDialog()
        }
        matDialog.findViewById<ImageView>(R.id.imgClose)?.setOnClickListener {
            matDialog.dismiss()
        }
        setMaterialDialog(matDialog)
        matDialog.show()
    }

    override fun showAddNewPriceBookDialog() {
        // Closes the dialog currently shown before building the add dialog.
        dismissDialog()
        val matDialog = MaterialDialog(this).customView(R.layout.fragment_add_new_pricelist, dialogWrapContent = false, noVerticalPadding = true, horizontalPadding = false, scrollable = false
        ).cornerRadius(16f, null)
        // One PriceBook instance is shared by the two date listeners and the save listener, so the
        // dates picked are in the object that gets saved.
        val obj =
            PriceBook()
        val priceListNameTextNoti = SpannableString(getText(R.string.ten_bang_gia))
        val validityTextNoti = SpannableString(getText(R.string.hieu_luc_tu))
        val validityTextToNoti = SpannableString(getText(R.string.den_ngay_ffAs))
        // Colours only the last character of each label; with an empty string the start index
        // would be -1 and setSpan would throw IndexOutOfBoundsException.
        priceListNameTextNoti.setSpan(ForegroundColorSpan(-0x10000), priceListNameTextNoti.length - 1, priceListNameTextNoti.length, 0)
        validityTextNoti.setSpan(ForegroundColorSpan(-0x10000), validityTextNoti.length - 1, validityTextNoti.length, 0)
        validityTextToNoti.setSpan(ForegroundColorSpan(-0x10000), validityTextToNoti.length - 1, validityTextToNoti.length, 0)
        matDialog.findViewById<TextView>(R.id.tvPriceListName).text = priceListNameTextNoti
        matDialog.findViewById<TextView>(R.id.tvValidityFrom).text = validityTextNoti
        matDialog.findViewById<TextView>(R.id.tvValidityTo).text = validityTextToNoti
        matDialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener(DismissClickListener(matDialog))
        matDialog.findViewById<Button>(R.id.btnFromDate).setOnClickListener(StartDateClickListener(this, matDialog, obj))
        matDialog.findViewById<Button>(R.id.btnDateTo).setOnClickListener(EndDateClickListener(this, matDialog, obj))
        // Holds the positions of the customer groups chosen so far.
        val listGroupCustomer = Ref.ObjectRef<List<Int>>().apply { element = listOf() }
        // Both listeners share the same holder, so the save listener reads whatever list the
        // limit-customer listener stored last, at click time.
        matDialog.findViewById<Button>(R.id.btnLimitCustomer).setOnClickListener(LimitCustomerClickListener(this, listGroupCustomer, matDialog))
        matDialog.findViewById<Button>(R.id.btnContinue).setOnClickListener(SavePriceBookClickListener(this, matDialog, obj, listGroupCustomer))
        setMaterialDialog(matDialog)
        matDialog.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The title is set again after back navigation so it shows the price-book setup title once
        // more.
        setTitleActionBar(getString(R.string.thiet_lap_bang_gia))
    }

    fun findPriceBookDetailFragment(): PriceBookDetailFragment? {
        // Returns null when that fragment is not found, and callers skip their work in that case.
        return findingFragment(PriceBookDetailFragment::class.java.canonicalName!!) as PriceBookDetailFragment?
    }

    private fun getCurrentPageSearch(): SearchPageFragment? {
        // Returns null when the pager adapter is missing or no page is registered at the current
        // index.
        val currentIndex = viewPagerSearch.currentItem
        return mSearchPageAdapter?.getRegisteredFragment(currentIndex) as SearchPageFragment?
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Menu items are only inflated on the wide layout, where the search view and its text
        // field are handed to searchPresenter before categories load; the barcode item is hidden
        // when checkCamera returns false. The method returns true on both layouts.
        handlerMultiUIwh960(W960 = {
            // Inflate the menu; this adds items to the action bar if it is present.
            menuInflater.inflate(R.menu.price_book, menu)
            val item = menu.findItem(R.id.action_search)
            searchPresenter.searchView = item.actionView as SearchView
            searchPresenter.editSearch = searchPresenter.searchView.findViewById<View>(R.id.search_src_text) as EditText
            searchPresenter.loadCategories()
            val itemBarCode = menu.findItem(R.id.action_barcode)
            itemBarCode.isVisible = checkCamera()
        }, W390 = { })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_barcode -> {
                goScanActivity()
                true
            }
            // handlerMultiUIwh960 may return null, and in that case the item counts as not
            // handled.
            R.id.action_search -> handlerMultiUIwh960(
                W960 = {
                    super.onOptionsItemSelected(item)
                },
                W390 = { true }) ?: false
            android.R.id.home ->{
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Marks each product on the current search page as chosen when its id is a key in the detail
     * fragment's product map. For example, with keys {5, 9}, product 5 becomes chosen and product
     * 7 does not. The sequence is lazy, so toList is what makes the flags actually get set.
     */
    fun getListCurrentPageSearch() {
        if (mSearchPageAdapter == null) return
        findPriceBookDetailFragment()?.let { fragment ->
            val listGroupCustomerSet: Set<Int?> = fragment.getCurrentMapProduct().keys
            val page = getCurrentPageSearch()
            page?.adapter?.list?.asSequence()?.filter { it is Product }?.map { it as Product }?.mapIndexed { _, product ->
                product.isChooseState = listGroupCustomerSet.contains(product.id)
            }?.toList()
        }
    }

    override fun showCategories(categories: MutableList<Categorie>) {
        // Only the wide layout runs CategoriesUpdater; both layouts fill the categories adapter
        // with a copy, and the pager receives the same list instance.
        handlerMultiUIwh960(W960 = { CategoriesUpdater(this, categories).invoke() }, W390 = { })
        categoriesAdapter.setList(categories.toMutableList())
        mSearchPageAdapter?.list = categories
    }

    /**
     * Defaults to the highlighted look of the "all" tile; passing false switches it to the plain
     * colours.
     */
    fun updateUICategorieAll(isChooseState: Boolean = true) {
        tvNameGroupAll.setTextColor(resources.getColor(if (isChooseState) R.color.lightPrimaryText else R.color.greyish_brown))
        imgGroupAll.setImageResource(if (isChooseState) R.drawable.ic_grid_white_40dp else R.drawable.ic_grid_black_40dp)
        layoutCategoryAll.background = if (isChooseState) resources.getDrawable(R.color.tertiaryColor) else resources.getDrawable(R.color.white)
    }

    override fun updateUICategoriesWhenSwipe(position: Int) {
        // Position 0 is treated as the "all" category: its tile is highlighted and the chosen
        // marks on the search page are refreshed.
        categoriesAdapter.onItemClick(position)
        updateUICategorieAll(position == 0)
        if (position == 0) updateCurrentStateInListSearchProduct()
    }

    override fun updateCurrentStateInListSearchProduct() {
        handlerMultiUIwh960(W960 = { getListCurrentPageSearch() }, W390 = { })
    }

    override fun showProducts(page: SearchPageFragment, products: MutableList<Product>) {
        // A batch of 20 or more products keeps loading more pages enabled. For example, 12
        // products turns it off.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchPageFragment, isFirst: Boolean) {
        // An empty first load clears the page; an empty later page stops loading more and appends
        // nothing.
        if (isFirst) {
            page.adapter.clearAll()
        } else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList())
        }
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        viewPagerSearch.setCurrentItem(position, false)
    }

    override fun updateUISearchAction(isSearch: Boolean) {}

    override fun updateUISearchResult(page: SearchPageFragment, isNotResult: Boolean, isFirst: Boolean) {
        updateCurrentStateInListSearchProduct()
    }

    override fun updateStateItemInList(page: SearchPageFragment) {
        page.adapter.reloadAll()
    }

    override fun showDialogBackRemind():Boolean {
        return false
    }

    override fun selectAllTextSearch() {
        searchPresenter.editSearch.selectAll()
    }

    override fun onSearchCompletedW960(product: Product) {
        // The product is added to the chosen price book only when no row in the detail presenter's
        // current results already has that productId, so repeated searches do not add duplicates.
        findPriceBookDetailFragment()?.let { fragment ->
            if (fragment.presenter.mProductOfPriceList.results.find { it.productId == product.id } == null) {
                fragment.presenter.addProductPriceBook(treeView, product)
            }
        }
    }

    override fun backToParent() {

    }

    override fun closeFragment() {
    }

    override fun updateMenuTotalCountInSessionSearch() {}

    override fun showCategoriesEmpty() {}
}
