/*
 * Shows the products of one price book in a paged list, lets the user edit a row's price or delete
 * it, and adds products one at a time or by whole category through dialogs. The current TreeView
 * comes from the arguments bundle or from the activity's picker, and every load, add and update
 * passes its id to the presenter. The presenter answers through the View methods here, which fill
 * or extend the adapter, toggle progress and show toasts. Paging runs through loadNextPage, which
 * appends a LoadMore placeholder and asks for the next offset, and showProductView, which either
 * replaces or appends rows. The fragment registers on EventBus in createVariableNormal and
 * unregisters and detaches the presenter in onDestroy.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebookDetail

import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_detail_pricebook_v2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.FlattenCategory
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.history.adapter.ProductAdapter
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashiers.ui.pricebookV2.adapter.PriceBookDetailAdapter
import vn.lordarel.cashiers.ui.pricebookV2.fragment.institutepricelistnormal.InstitutePriceListNormalFragment
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Implements the presenter's View contract and OnEndlessScrolling, so the recycler can ask this
 * fragment for further pages.
 */
class PriceBookDetailFragment : BaseFragment(),
    PriceBookDetailContact.View, OnEndlessScrolling {

    /**
     * Holds the price book rows; while a page request is in flight its list ends with a LoadMore
     * placeholder.
     */
    @Inject
    lateinit var adapterProduct: PriceBookDetailAdapter

    /**
     * Reused as the result list inside the product picker dialog.
     */
    @Inject
    lateinit var adapterSearchProduct : ProductAdapter


    @Inject
    lateinit var bus: EventBus

    private var mCalculator: MenuItem? = null

    @Inject
    lateinit var presenter: PriceBookDetailPresenter

    /**
     * Replaced by the bundle value or the picker; id 0 hides the add controls and the options
     * menu.
     */
    var treeView = TreeView(0, "", "")

    /**
     * Written by showProductView and read by loadNextPage; false after a page with fewer than 20
     * rows, which stops further requests.
     */
    var isLoadMore = true

    private var listProductOfTreeView: List<PriceBookProductResult> = emptyList()

    companion object {
        // Key under which the caller stores the selected TreeView as a Serializable.
        const val BUNDLE_PRICE_SETTING = "bundle_price_setting"
    }

    override fun createVariableStart(bundle: Bundle) {
        // A missing or non-TreeView entry makes the cast throw; the exception is swallowed, so the
        // default id-0 tree view stays.
        try {
            treeView = bundle.getSerializable(BUNDLE_PRICE_SETTING) as TreeView
        } catch (e: Exception) {
        }
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection runs before attachView so the presenter and adapters exist before they are
        // used.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.fragment_detail_pricebook_v2, container, false)
        return view
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        parent.setTitleActionBar(getString(R.string.cap_nhat_bang_gia))
        tvNamePriceList?.setOnClickListener {
            // Choosing another price book swaps the tree view, informs the adapter and reloads
            // from offset 0 as a first page, so the old rows are replaced.
            parent.showChoosePriceBook {
                tvNamePriceList?.text = it.text
                treeView = it
                adapterProduct.changeTreeView(treeView)
                presenter.loadListProduct(0, true, treeView.id)
            }
        }
        recycleListProductDetail.initLinearLayoutManager(0, false)
        recycleListProductDetail.setOnEndlessScrolling(this)
        // The first callback turns an edited row into an update request for the current price book
        // id; the second opens the delete confirmation.
        recycleListProductDetail.setAdapter(adapterProduct.listener(treeView, { it ->
            presenter.updatePriceOfProduct(it.convertToUpdateProductOfPriceBook(treeView.id))
        }, {
            showDialogDeleteProductId(it)
        }))
        swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                filterWhenReload()
            }
        })
        // Adding is offered only for a real price book, never for the default id 0.
        tvAddnewItem?.visibility = if (treeView.id == 0) View.GONE else View.VISIBLE
        tvAddnewItem?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        tvAddnewItem?.setOnClickListener {
            showCategoryDialog {
                presenter.addProductPriceBookByCateGory(treeView,it)
            }
        }
        tvNamePriceList.text = treeView.text.uppercase(Locale.getDefault())
        addNewView?.visibility = if (treeView.id == 0) View.GONE else View.VISIBLE
        addNewView?.setOnClickListener {
            showProductDialog {
                presenter.addProductPriceBook(treeView, it)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus throws when the same subscriber registers twice, so the check guards repeated
        // calls.
        if (!bus.isRegistered(this)) bus.register(this)
        setHasOptionsMenu(treeView.id > 0)
        // A fresh start loads the first page for the tree view id; after recreation the presenter
        // reloads its own state instead.
        if (savedInstanceState == null) {
            presenter.loadListProduct(0, true, treeView.id)
        } else presenter.reloadListProduct(0, true)
    }

    override fun createVariableReload(bundle: Bundle) {}

    /**
     * For example, with 100 rows, no trailing LoadMore and isLoadMore true, a placeholder is
     * inserted at index 100 and the presenter is asked for offset totalItemsCount; with 130 rows,
     * 130 % 100 is not 0, so nothing is requested.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val lastIndex = adapterProduct.itemCount
        if (adapterProduct.list[lastIndex - 1] !is LoadMore) {
            if (isLoadMore) {
                if (adapterProduct.list.size % 100 == 0) {
                    adapterProduct.insertItem(lastIndex, LoadMore())
                    presenter.loadListProduct(totalItemsCount, false, treeView.id)
                }
            }
        }
    }

    override fun resetEndless() {}


    override val parent: PriceBookV2Activity
        get() = super.getBaseActivity() as PriceBookV2Activity

    override fun displayProgress(isDisplay: Boolean) {
        progressLoading?.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty-result image appears only for an empty result that is not the first load;
        // every other case hides it.
        imageDataNotResult?.visibility = if (isNotResult && !isFirst) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        swipeContainer?.isRefreshing = isDisplay
    }

    /**
     * The dialog is handed to the activity so that parent.dismissDialog closes it; confirming
     * starts the delete and then closes the dialog.
     */
    override fun showDialogDeleteProductId(priceBookProductResult: PriceBookProductResult) {
        val dialog = MaterialDialog(activity as BaseActivity)
            .customView(R.layout.dialog_layout_delete_pricelistproduct, horizontalPadding = false, noVerticalPadding = true)
            .cornerRadius(16f)
        val exitView = dialog.view.findViewById<ImageView>(R.id.imgDismisDialog)
        val btnCancle = dialog.view.findViewById<Button>(R.id.btnCancelDeleteRoom)
        val btnConfirm = dialog.view.findViewById<Button>(R.id.btnConfirmDetele)

        exitView?.setOnClickListener { parent.dismissDialog() }
        btnCancle?.setOnClickListener { parent.dismissDialog() }
        btnConfirm?.setOnClickListener {
            presenter.deletePriceBookDetailId(priceBookProductResult)
            parent.dismissDialog()
        }

        parent.setMaterialDialog(dialog)
        parent.materialDialog?.show()
    }

    override fun updateFragmentAfterDelete(priceBookProductResult: PriceBookProductResult) {
        // The activity decides how the surrounding screens react to the removed row.
        parent.updateFragmentAfterDelete(priceBookProductResult)
    }

    /**
     * Shows a progress dialog while the presenter works; false dismisses whatever dialog the
     * activity currently holds.
     */
    override fun showDialogLoading(isloading: Boolean) {
        if (isloading) parent.showDialogProgressCircle(
            resources.getString(R.string.trang_thai_dang_xu_ly),
            resources.getString(R.string.vui_long_doi_ffEl))
        else parent.dismissDialog()
    }

    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        // Three outcomes: success, an error flagged as too fast, or a generic error; each passes
        // its own numeric code as the toast's last argument.
        if (isSuccess) {
            parent.showToast(
                resources.getString(R.string.cap_nhat_du_lieu_thanh_cong),
                false,
                2
            )
        } else if (isTooFast) parent.showToast(
            resources.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho),
            false,
            4
        )
        else parent.showToast(
            resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu),
            false,
            1
        )
    }

    override fun goToSettingPriceListNormal(treeView: TreeView, list : List<PriceBookProductResult>) {
        // The list is copied into an ArrayList because the List interface is not Serializable and
        // putSerializable needs a Serializable value.
        val bundle = Bundle()
        bundle.putSerializable("bundle_treeview_name", treeView)
        bundle.putSerializable("bundle_list_product_of_treeview", ArrayList(list))
        // The activity picks one of two actions: show the pricing fragment in the detail pane, or
        // show it in the overall container together with this fragment's class name.
        parent.handlerMultiUIwh960({
            parent.displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, InstitutePriceListNormalFragment::class.java.canonicalName!!, bundle)
        },{
            parent.displayMultiFragment(R.id.layoutFragmentOverAll, InstitutePriceListNormalFragment::class.java.canonicalName!!, PriceBookDetailFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun showProductView(productList : List<PriceBookProductResult>, count : Int, isFirst : Boolean) {
        // For example, a page of 20 rows keeps paging on, and a page of 7 turns it off.
        isLoadMore = productList.size >= 20
        if (isFirst) adapterProduct.setList(productList.toMutableList())
        else adapterProduct.loadMoreItem(productList)
        // The label shows the total count reported by the presenter, not the number of rows loaded
        // so far.
        tvQuantityProductOfPriceList.text = "${count.numberFormat()} ${resources.getString(R.string.san_pham)}"
    }

    override fun filterWhenReload()  {
        // Clears the rows and the endless-scroll counters before reloading the first page, then
        // posts ActionReload so other subscribers refresh too.
        adapterProduct.clearAll()
        recycleListProductDetail.resetEndlessScrolling()
        presenter.loadListProduct(0,true,treeView.id)
        bus.post(BusEvent.ActionReload())
    }

    fun getCurrentJsonContent() : JsonContent{
        // Always returns content with no order details.
        return JsonContent(orderDetails = emptyList())
    }

    // Merges products sharing the same id into one entry with the summed quantity
    fun getCurrentMapProduct() : HashMap<Int?,Product>{
        // For example, rows with safeId 5 and quantities 2 and 3 become one product with quantity
        // 5 under key 5, keeping the first row's other fields; associateBy builds a LinkedHashMap,
        // which is a HashMap, so the cast succeeds.
        return presenter.mProductOfPriceList.results.map {
            it.convertToProduct()
        }.groupBy{ it.safeId }.map { it.value.first().copy(
            quantity = it.value.sumOf { sum -> sum.quantity }
        ) }.associateBy {
            it.safeId
        } as HashMap<Int?, Product>
    }

    fun getCurrentProductsSend(): List<Product> {
        // Each converted product is copied again, so callers get their own instances.
        val listProduct = presenter.mProductOfPriceList
        return listProduct.results.map {
            it.convertToProduct()
        }.asSequence().map { it.copy() }.toList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and detaching here ends the bus and presenter links set up during
        // creation.
        bus.unregister(this)
        presenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchCompleted(event: BusEvent.SendDataAfterSearchComplete) {}

    /**
     * Opens a searchable product picker. A search at offset 0 fills it before any typing, and
     * later searches use the typed key. Choosing a row runs the action and closes the dialog.
     */
    internal fun showProductDialog(action: (Product) -> Unit) {
        val dialog = MaterialDialog(parent)
            .customView(
                R.layout.popup_search_supplier_filter,
                horizontalPadding = false,
                noVerticalPadding = true
            )
            .cornerRadius(16f)
        val edtSearch = dialog.view.findViewById<EditText>(R.id.edtSearch)
        val recycleView = dialog.view.findViewById<BaseRecycleView>(R.id.recycleList)
        val adapter = adapterSearchProduct.setAdapter({
            action.invoke(it)
            parent.dismissDialog()
        })
        recycleView.setAdapter(adapter)
        recycleView.initLinearLayoutManager(0, false)
        presenter.searchProduct("", 0){
            adapter.clearAll()
            adapter.setList(it.toMutableList())
        }
        dialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener { dialog.dismiss() }
        dialog.view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.chon_hang_hoa)
        dialog.view.findViewById<FloatingActionButton>(R.id.addNewPartner).visibility = View.GONE

        edtSearch.hint = "${getString(R.string.ten)}, ${getString(R.string.ma_hang_hoa)}"
        // Shared by the text watcher and the paging listener, so further pages follow the latest
        // search term.
        var keySearch = ""
        val tw = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                keySearch = s.toString().trim()
                // Each text change searches again from offset 0 and replaces the previous results.
                presenter.searchProduct(keySearch,0){
                    adapter.clearAll()
                    adapter.setList(it.toMutableList())
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        }
        // The watcher is attached only while the field has focus and removed when focus leaves, so
        // typing searches only while focused.
        edtSearch.setOnFocusChangeListener { _, b ->
            if (b) {
                edtSearch.addTextChangedListener(tw)
            } else edtSearch.removeTextChangedListener(tw)
        }

        recycleView.setOnEndlessScrolling(object : OnEndlessScrolling{
            override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val lastIndex = adapter.itemCount
                // For example, with 40 rows and no trailing placeholder, a LoadMore goes in at
                // index 40 and the search resumes at offset 40; with 35 rows paging stops.
                if (adapter.list[lastIndex - 1] !is LoadMore && totalItemsCount % 20 == 0) {
                    adapter.insertItem(lastIndex, LoadMore())
                    presenter.searchProduct(keySearch,totalItemsCount){
                        adapter.loadMoreItem(it)
                    }
                }
            }

            override fun resetEndless() {}
        })

        parent.setMaterialDialog(dialog)
        parent.materialDialog?.show()
    }

    /**
     * Builds one radio button per presenter category, using the category id as the button id, so
     * the checked id maps back to a category when Apply is pressed.
     */
    fun showCategoryDialog(action: (FlattenCategory) -> Unit) {
        val dialog = MaterialDialog(parent)
            .customView(
                R.layout.partial_popup_channel, scrollable = true,
                horizontalPadding = false, noVerticalPadding = true
            )
            .cornerRadius(16f)
        dialog.view.findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.chon_nhom_hang_hoa)
        dialog.view.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.view.findViewById<Button>(R.id.btnApply).run {
            text = getString(R.string.luu)
        }

        val radioGroup = dialog.view.findViewById<RadioGroup>(com.vnpt.posio365.R.id.radioGroup)
        radioGroup.removeAllViews()
        presenter.listCategory.forEach { item ->
            val radioButton =
                LayoutInflater.from(parent).inflate(R.layout.radio_button_channel, null) as RadioButton
            radioButton.text = item.text
            radioButton.id = item.id
            radioGroup.addView(radioButton)
            val layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Converts a 5 dp bottom margin into pixels for the current display.
            layoutParams.bottomMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, resources.displayMetrics).toInt()
            radioButton.layoutParams = layoutParams
        }

        // Checks the button whose id is 0, which exists only if some category has id 0.
        radioGroup.check(0)
        dialog.view.findViewById<Button>(R.id.btnApply).setOnClickListener {
            // For example, a checked id of 7 picks category 7; with no match the first category is
            // used.
            val category = presenter.listCategory.firstOrNull {it.id ==  radioGroup.checkedRadioButtonId } ?: presenter.listCategory[0]
            action.invoke(category)
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        parent.materialDialog?.show()
    }
}
