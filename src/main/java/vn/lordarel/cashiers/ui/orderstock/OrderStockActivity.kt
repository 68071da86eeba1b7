/*
 * Runs the screen for stock-import orders, showing a list fragment and a detail fragment through
 * presenter callbacks. Each layout decision goes through handlerMultiUIwh960, which receives a
 * W960 lambda and a W390 lambda. In the W960 branch, list and detail sit in separate containers.
 * In the W390 branch, both share layoutFragmentOverAll. The presenter must be injected and
 * attached in createLayout before other callbacks run. Edits go to OrderStockEActivity with
 * request code 1, and the result either rebuilds both panes or restarts this activity.
 */
package vn.lordarel.cashiers.ui.orderstock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEActivity
import vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockList.OrderStockListFragment
import vn.lordarel.cashiers.ui.orderstocklist.fragment.OrderStockDetail.OrderStockDetailFragment
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class OrderStockActivity : BaseActivity(), OrderStockContract.View {
    companion object {
        /**
         * Extra key read back from the edit activity's result in onActivityResult. Outgoing
         * bundles here use other keys.
         */
        const val BUNDLE_ORDERSTOCK_RESULT: String = "bundle_orderstock_result_id"
    }

    /**
     * Sets the toolbar as the action bar with a home icon and the list title. onBackPressed
     * restores the same title.
     */
    override fun createVariableView() {
        /** Toolbar **/
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        val title: String = getString(R.string.danh_sach_nhap_hang)
        setTitleActionBar(title)
    }

    override fun createVariableNormal() {

    }

    /**
     * Filled by activityComponent.inject in createLayout. Reading it before then throws, since it
     * is lateinit.
     */
    @Inject
    lateinit var presenter: OrderStockPresenter
    @Inject
    lateinit var bus: EventBus

    /**
     * Fragments are added only on a fresh start, because Android restores added fragments itself
     * when the activity is recreated. Adding them again would stack duplicates.
     */
    override fun createVariableStart(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            goToOrderStockOverAllFragment()
            // Only the W960 branch pre-fills the detail container, with an empty bundle. The W390
            // branch shows only the list until an order is chosen.
            handlerMultiUIwh960(
                    W960 = { insertOrderStockDetailFragment() },
                    W390 = { }
            )
        }
        // These run on every start, including restores, and pass null to the presenter because no
        // order or total is known yet.
        presenter.setTime(null)
        presenter.setTotalItem(null)
    }

    /**
     * Injection must come before attachView, because presenter is lateinit. The content view is
     * set after both.
     */
    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_orderstock)
    }

    /**
     * Uses an empty bundle in both branches. The W390 call passes "" as its third argument, where
     * detail calls pass the list fragment's name.
     */
    override fun goToOrderStockOverAllFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960(
                W960 = {
                    displayFragment(
                            R.id.layoutFragmentOverAll,
                            OrderStockListFragment::class.java.canonicalName!!,
                            bundle
                    )
                },
                W390 = {
                    displayMultiFragment(
                            R.id.layoutFragmentOverAll,
                            OrderStockListFragment::class.java.canonicalName!!,
                            "",
                            bundle
                    )
                }
        )
    }

    /**
     * In the W390 branch the detail replaces content in the same container as the list and passes
     * the list fragment's name. In the W960 branch it fills its own container.
     */
    override fun insertOrderStockDetailFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960(
                W960 = {
                    displayFragment(
                            R.id.layoutFragmentDetail,
                            OrderStockDetailFragment::class.java.canonicalName!!,
                            bundle
                    )
                },
                W390 = {
                    displayMultiFragment(
                            R.id.layoutFragmentOverAll,
                            OrderStockDetailFragment::class.java.canonicalName!!,
                            OrderStockListFragment::class.java.canonicalName!!,
                            bundle
                    )
                }
        )

    }

    /**
     * Updates the presenter's time first, then opens the detail with the order under
     * "bundle_orderstock_result". updateOrderStockDetailFragment has the same body.
     */
    override fun goToUpdateStockDetailFragment(orderstockResult: OrderStockResult) {
        dismissToast()
        presenter.setTime(orderstockResult)
        /** Set có đơn nhập hàng*/
        val bundle = Bundle()
        bundle.putSerializable("bundle_orderstock_result", orderstockResult)
        handlerMultiUIwh960(
                W960 = {
                    displayFragment(
                            R.id.layoutFragmentDetail,
                            OrderStockDetailFragment::class.java.canonicalName!!,
                            bundle
                    )
                },
                W390 = {
                    displayMultiFragment(
                            R.id.layoutFragmentOverAll,
                            OrderStockDetailFragment::class.java.canonicalName!!,
                            OrderStockListFragment::class.java.canonicalName!!,
                            bundle
                    )
                }
        )
    }

    /**
     * Called after edits and deletes with an order that is already updated, so the detail pane
     * shows the new state without reloading the list.
     */
    override fun updateOrderStockDetailFragment(orderstockResult: OrderStockResult) {
        dismissToast()
        presenter.setTime(orderstockResult)
        val bundle = Bundle()
        bundle.putSerializable("bundle_orderstock_result", orderstockResult)
        handlerMultiUIwh960(
                W960 = {
                    displayFragment(
                            R.id.layoutFragmentDetail,
                            OrderStockDetailFragment::class.java.canonicalName!!,
                            bundle
                    )
                },
                W390 = {
                    displayMultiFragment(
                            R.id.layoutFragmentOverAll,
                            OrderStockDetailFragment::class.java.canonicalName!!,
                            OrderStockListFragment::class.java.canonicalName!!,
                            bundle
                    )
                }
        )
    }

    override fun updateFragmentAfterDelete(orderstockResult: OrderStockResult) {
        // Mutates the caller's object in place, so anything holding this same instance sees status
        // 3.
        orderstockResult.status = 3
        // The W960 branch reloads the list and shows the changed order. The W390 branch restarts
        // the activity by finishing it and relaunching its own intent, which rebuilds every
        // fragment.
        handlerMultiUIwh960(
                W960 = {
                    goToOrderStockOverAllFragment()
                    updateOrderStockDetailFragment(orderstockResult)
                },
                W390 = {
                    val mIntent = intent
                    finish()
                    startActivity(mIntent)
                }
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches startActivityForResult in goToOrderStockEditActivity. Cancelled
        // results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            var bundle: OrderStockResult? = null
            // A null data or an extra of another type throws here and is swallowed, leaving bundle
            // null so the restart path is taken.
            try {
                bundle = data!!.getSerializableExtra(BUNDLE_ORDERSTOCK_RESULT) as OrderStockResult
            } catch (ex: Exception) {

            }
            // In the W960 branch, an order with id 1 or more is shown in place. For example, id 0
            // or a missing extra restarts the activity instead. The W390 branch always restarts.
            handlerMultiUIwh960(
                    W960 = {
                        if (bundle != null && bundle.id >= 1) {
                            goToOrderStockOverAllFragment()
                            updateOrderStockDetailFragment(bundle)
                        } else {
                            val mIntent = intent
                            finish()
                            startActivity(mIntent)
                        }
                    },
                    W390 = {
                        val mIntent = intent
                        finish()
                        startActivity(mIntent)
                    }
            )
        }
    }

    /**
     * Home is routed through onBackPressed so toast and title handling match the back button. The
     * method returns false in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

        }
        return false
    }

    override fun onBackPressed() {
        dismissToast()
        // The title is reset after super runs, since popping a detail fragment can leave a stale
        // title.
        super.onBackPressed()
        val title: String = getString(R.string.danh_sach_nhap_hang)
        setTitleActionBar(title)
    }

    /**
     * Deletion starts only from the positive button. The negative button just closes the dialog.
     */
    override fun actionDeteleteOrderStockItem(orderstockResult: OrderStockResult) {
        showDialogBasic(
                title = orderstockResult.code,
                message = resources.getString(R.string.thong_bao_xoa_nhap_hang),
                positiveText = resources.getString(R.string.co),
                positiveAction = {
                    presenter.deleteOrderStock(orderstockResult.id)
                },
                negativeText = resources.getString(R.string.huy_bo)
        )
    }

    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        // Success is checked first, so if both flags are true the success toast wins. The too-fast
        // message appears only when the update did not succeed.
        when {
            isSuccess -> showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            isTooFast -> showToast(resources.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho), false, 4)
            else -> showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
        }
    }

    /**
     * true shows a progress circle and false dismisses whatever dialog is open.
     */
    override fun showDialogLoading(isloading: Boolean) {
        if (isloading) {
            showDialogProgressCircle(
                    resources.getString(R.string.trang_thai_dang_xu_ly),
                    resources.getString(R.string.vui_long_doi_ffEl))
        } else {
            dismissDialog()
        }
    }

    override fun onDestroy() {
        // Detaches the presenter and unregisters from the bus before super.onDestroy, so no later
        // presenter callback reaches a destroyed view.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    override fun showTotalItem(total: Int) {
        // In the W390 branch the total shares tvLeft and tvRight with showTime. Showing the total
        // overwrites the created date and clears the modified date, and whichever method runs last
        // decides the text.
        handlerMultiUIwh960(
                W960 = {
                    findViewById<TextView>(R.id.tvTotalItem).text = String.format(getString(R.string.tong_so_don_nhap_hang), total)
                },
                W390 = {
                    findViewById<TextView>(R.id.tvLeft).text = String.format(getString(R.string.tong_so_don_nhap_hang), total)
                    findViewById<TextView>(R.id.tvRight).text = ""
                }
        )
    }

    /**
     * A null order or an empty date string yields blank text. Any exception, such as a missing
     * view or a conversion failure, is swallowed and leaves the views as they were.
     */
    override fun showTime(orderstockResult: OrderStockResult?) {
        try {
            // The W960 branch prefixes each date with its label. The W390 branch shows bare
            // converted dates.
            handlerMultiUIwh960(
                    W960 = {
                        findViewById<TextView>(R.id.tvCreateDateOrderStock).text = when {
                            orderstockResult != null && orderstockResult.createdDate != "" -> "${getString(R.string.ngay_tao)}: ${orderstockResult.createdDate.convertTimeZoneToString()}"
                            else -> ""
                        }
                        findViewById<TextView>(R.id.tvModifiedDateOrderStock).text = when {
                            orderstockResult != null && orderstockResult.modifiedDate != "" -> "${getString(R.string.ngay_sua)}: ${orderstockResult.modifiedDate.convertTimeZoneToString()}"
                            else -> ""
                        }
                    },
                    W390 = {
                        findViewById<TextView>(R.id.tvLeft).text = when {
                            orderstockResult != null && orderstockResult.createdDate != "" -> orderstockResult.createdDate.convertTimeZoneToString()
                            else -> ""
                        }
                        findViewById<TextView>(R.id.tvRight).text = when {
                            orderstockResult != null && orderstockResult.modifiedDate != "" -> orderstockResult.modifiedDate.convertTimeZoneToString()
                            else -> ""
                        }
                    }
            )
        } catch (ex: Exception) {

        }
    }

    /**
     * The list is copied into an ArrayList because putSerializable needs a Serializable value, and
     * the List interface is not one.
     */
    override fun goToOrderStockEditActivity(orderstockResult: OrderStockResult, list: List<OrderStockListDetailResult>) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_orderstock_result", orderstockResult)
        bundle.putSerializable("bundle_orderstock_detail_result", ArrayList(list))
        val newIntent = Intent(this, OrderStockEActivity::class.java)
        newIntent.putExtras(bundle)
        // Request code 1 is what onActivityResult checks, so changing one side without the other
        // stops results from being handled.
        startActivityForResult(newIntent, 1)
        overridePendingSlideFromRigthToLeft()
    }

    override fun showCodeOrderStock(orderstockResult: OrderStockResult) {
        // The order code is shown only in the W960 branch. The W390 branch leaves it unshown.
        handlerMultiUIwh960(
                W960 = {
                    findViewById<TextView>(R.id.codeOrderStock).text = orderstockResult.code
                },
                W390 = {

                }
        )
    }
}
