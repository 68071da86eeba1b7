/*
 * Shows and edits the detail rows of one order-stock record in a list, inside the activity that
 * owns the shared product selection. The record arrives in the arguments, and an id above zero
 * marks an existing record. Injection and attaching the presenter in setLayout must run before the
 * view and normal setup steps, because those read the lateinit bus, presenter and adapter. The row
 * adapter's callbacks send unit picks to the parent activity, deletions to both presenters, and
 * amount and cost edits to this presenter, which answers through the View methods below. EventBus
 * events add products or categories, or reload the rows after a deletion elsewhere.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditOverAll

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_orderstock_edit_o.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEActivity
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEPresenter
import vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.OrderStockEditOAdapter
import vn.lordarel.cashiers.util.extension.convertToStringDateTimeFormat
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

@ConfigPersistent
class OrderStockEditOverAllFragment : BaseFragment(), OrderStockEditOContract.View {
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var presenter: OrderStockEditOPresenter
    @Inject
    lateinit var adapter: OrderStockEditOAdapter

    /**
     * Assigned only in onCreateOptionsMenu, so reading these before the menu is built throws.
     */
    private lateinit var mChooseFood: MenuItem
    private lateinit var mChooseFoodByCategory: MenuItem
    /**
     * Stays an empty result with a non-positive id unless the arguments hold a record, and every
     * id > 0 check below then treats the screen as a new record.
     */
    var orderStockResult: OrderStockResult = OrderStockResult()


    companion object {
        const val BUNDLE_ORDERSTOCK_RESULT = "bundle_inventory_result"
        const val BUNDLE_ORDERSTOCK_DETAIL_RESULT = "bundle_inventory_detail_result"
    }

    /**
     * A missing key gives null, and the cast to a non-null type throws; the catch keeps the
     * default empty result.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            orderStockResult = bundle.getSerializable(OrderStockEditOverAllFragment.BUNDLE_ORDERSTOCK_RESULT) as OrderStockResult
        } catch (ex: Exception) {
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must come first, since attachView and every later step use the injected
        // fields.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_orderstock_edit_o, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        this.recycleList.apply {
            // setListener takes four callbacks in order: unit choice, delete, actual count change
            // and cost change.
            adapter = this@OrderStockEditOverAllFragment.adapter.setListener(baseActivity, { i, item ->
                    baseActivity.hideSoftKeyboard()
                    // A negative index means no row, so nothing opens.
                    if (i >= 0) {
                        // The chosen result replaces the row at the same index, and only that row
                        // is refreshed.
                        this@OrderStockEditOverAllFragment.parent.showChooseUnit(i, item) { it ->
                            this@OrderStockEditOverAllFragment.adapter.list[i] = it
                            this@OrderStockEditOverAllFragment.adapter.updateItem(i)
                        }
                    }
                },
                        { i, l: OrderStockListDetailResult ->
                            baseActivity.hideSoftKeyboard()
                            when {
                                i >= 0 -> {
                                    // The adapter and the presenter's list must drop the same
                                    // index so that later indexes still match the same row; the
                                    // parent then forgets the product id.
                                    this@OrderStockEditOverAllFragment.adapter.removeItem(i, true)
                                    presenter.listOrderStockDetailResult.removeAt(i)
                                    presenterParent.deleteItem(l.productId)
                                }
                            }
                        },
                        { i, d, l ->
                            presenter.actualCountItemChange(i, d)
                        },
                        { i, d, l ->
                            presenter.costItemChange(i, d)
                        })
            // The scroll listener API exists only from API 23; the listener does nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                recycleList!!.setOnScrollChangeListener { _, _, _, _, _ ->

                }

            }
        }
        this.recycleList!!.initLinearLayoutManager(0, false)


        this.doneButtonView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                presenterParent.listProductID
                val description = etDescription.text.toString()
                // Done passes 2 and save passes 1, each with the current description text.
                presenter.postOnServer(2, description)
            }
        })
        this.saveButtonView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val description = etDescription.text.toString()
                presenter.postOnServer(1, description)
            }
        })
        etDescription.setText(orderStockResult.description)


        // Uses the passed record when it exists, otherwise the presenter's own; for example, id 0
        // picks presenter.orderStockResult.
        var orderStockTemp = if (orderStockResult.id > 0) orderStockResult else presenter.orderStockResult
        try {
            // A blank document date asks the presenter for the current time, which arrives later
            // through showDocumentDate; any error is ignored.
            if (orderStockTemp.documentDate.isNotBlank()) {
                showDocumentDate(orderStockTemp.documentDateDisplay)
            } else {
                presenter.getCurrentTimeDynamic()
            }
        } catch (ex: Exception) {
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!bus.isRegistered(this))
            bus.register(this)
        // A null savedInstanceState means first creation, so an existing record loads from its own
        // data; a new record or a recreated fragment reloads what the presenter holds.
        if (orderStockResult.id > 0 && savedInstanceState == null)
            presenter.loadOrderStockDetail(orderStockResult)
        else presenter.reloadOrderStockDetail()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.orderstock_menu, menu)
        mChooseFood = menu.findItem(R.id.action_menu)
        mChooseFoodByCategory = menu.findItem(R.id.action_menu_by_categories)
        // Only the second callback of handlerMultiUIwh960 acts, making both menu items visible.
        this.parent.handlerMultiUIwh960({

        }, {
            mChooseFood.isVisible = true
            mChooseFoodByCategory.isVisible = true
        })
    }

    /**
     * Returns true for the two handled items and defers any other to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isSuccess = false
        when (item.itemId) {
            R.id.action_menu -> {//GO TO PRODUCT
                this.parent.handlerMultiUIwh960({

                }, {
                    parent.insertOrderStockEditDetailFragment()
                })
                isSuccess = true
            }
            R.id.action_menu_by_categories -> {//GO TO CATEGORY
                parent.gotoGroupBookActivity()
                isSuccess = true
            }
            else -> isSuccess = super.onOptionsItemSelected(item)
        }
        return isSuccess
    }

    ////////////////////////////ACITON

    override fun showOrderStockDetail(list: List<OrderStockListDetailResult>) {
        // Clears first, so the list is replaced rather than extended.
        adapter.clearAll()
        adapter.loadMoreItem(list)
    }

    override fun addOrderStockDetail(list: List<OrderStockListDetailResult>) {
        // New rows are appended, and each id is then marked as selected in the parent.
        adapter.insertItem(list, false)
        for (item in list) {
            parent.selectItem(item.id)
        }
    }

    override  fun reNewFragment(list:List<OrderStockListDetailResult>) {
        // Swaps in a new mutable copy of the list.
        adapter.list = list.toMutableList()
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    /**
     * isFirst is not read; only an existing record is reloaded.
     */
    fun filter(isFirst: Boolean) {
        if (orderStockResult.id > 0)
            presenter.loadOrderStockDetail(orderStockResult)
    }

    //////////UI
    override fun displayProgress(isDisplay: Boolean) {
        this.progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }


    override fun updateUiByResult(isNotResult: Boolean) {
        this.imageDataNotResult.visibility = if (isNotResult) View.VISIBLE else View.GONE
    }

    //IMP MVPVIEW
    override val parent: OrderStockEActivity
        get() = baseActivity as OrderStockEActivity

    /**
     * The activity's presenter, which holds the product ids shared across its fragments.
     */
    override val presenterParent: OrderStockEPresenter
        get() = this.parent.presenter

    /**
     * Success wins over isTooFast and also closes the screen; with neither set, the generic error
     * toast shows.
     */
    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        if (isSuccess) {
            (parent as ActivityView).showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            parent.onBackPressed()
        } else if (isTooFast)
            (parent as ActivityView).showToast(resources.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho), false, 4)
        else (parent as ActivityView).showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
    }

    /////////////////LIFE CYCLE
    override fun onDestroy() {
        // Detaches and unregisters so that no presenter result or bus event reaches a destroyed
        // fragment.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    /**
     * A blank value falls back to the current date and time, formatted by
     * convertToStringDateTimeFormat.
     */
    override fun showDocumentDate(documentDateDisplay: String) {
        if (documentDateDisplay.isNotBlank())
            parent.findViewById<TextView>(com.vnpt.posio365.R.id.tvCreateDateOrderStock).text = documentDateDisplay
        else parent.findViewById<TextView>(com.vnpt.posio365.R.id.tvCreateDateOrderStock).text = Date().convertToStringDateTimeFormat()
    }

    /////BUS
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun recieveProductIdSelected(event: BusEvent.ChooseOrderStockProduct) {
        // Runs on the main thread, so the presenter's result can update the list directly.
        presenter.addOrderStockDetail(event.product)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun recieveCategorytIdSelected(event: BusEvent.ChooseOrderStockCategory) {
        presenter.addOrderStockDetail(event.category)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun recieveProductAfterDelete(event: BusEvent.LoadRepeatOrderStockDetail) {
        // Rebuilds the rows from the parent's current product id list after a deletion elsewhere.
        presenter.loadRepeatOrderStockDetail(presenterParent.listProductID)
    }
}
