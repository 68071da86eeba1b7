/*
 * Shows one table's order so the cashier can choose quantities to split off or transfer.
 * createVariableStart reads the arguments, and setLayout injects dependencies and attaches the
 * presenter. createVariableView wires the list and buttons. createVariableNormal passes the table
 * and order to SplitDetailPresenter, which calls back showTitle and showOrderDetail. Quantity
 * edits in the list go through the presenter into the parent SplitPresenter's newOrderDetail.
 */
package vn.lordarel.cashiers.ui.splittable.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.splittable.SplitActivity
import vn.lordarel.cashiers.ui.splittable.SplitPresenter
import vn.lordarel.cashiers.ui.splittable.adapter.SplitDetailAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class SplitDetailFragment : BaseFragment(), SplitDetailContract.View {

    override fun createVariableReload(bundle: Bundle) {
    }

    /**
     * Casts the hosting activity, so this fragment only works inside SplitActivity; any other host
     * throws ClassCastException.
     */
    override fun getParent(): SplitActivity {
        return getBaseActivity() as SplitActivity
    }

    override fun getPresenterParent(): SplitPresenter {
        return getParent().presenter
    }

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: SplitDetailPresenter

    private var mTableIdCurrent = 0

    private var mTableTypeCurrent = Detail.A.title

    @Inject
    lateinit var adapter: SplitDetailAdapter

    var currentOrderDetail = mutableListOf<Product>()

    companion object {
        const val BUNDLE_TABLE_ID = "bundle_table_id"
        const val BUNDLE_TABLE_TYPE = "bundle_table_type"
        const val BUNDLE_ORDER_DETAIL = "bundle_order_detail"
    }

    /**
     * If a read throws, the fields keep the values already set and the error is dropped. For
     * example, a missing order list makes the cast of null fail.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            mTableIdCurrent = bundle.getInt(BUNDLE_TABLE_ID, 0)
            mTableTypeCurrent = bundle.getString(BUNDLE_TABLE_TYPE, "") ?: ""
            currentOrderDetail = bundle.getSerializable(BUNDLE_ORDER_DETAIL) as MutableList<Product>
        } catch (e: Exception) {
        }

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before attachView and before createVariableView, which reads the
        // lateinit presenter and adapter.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_split_detail, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Each quantity edit reports the row position and the new value, and the presenter writes
        // it into the parent's newOrderDetail at the same index.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).adapter = adapter.setListener(baseActivity) { position, value, _ ->
            presenter.actualCountItemChange(position, value)
        }

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)

        requireView().findViewById<Button>(R.id.splitButtonView)?.setOnClickListener {

            // Split and transfer both go ahead only when the parent presenter's checkListBefore
            // returns true.
            if (!getPresenterParent().checkListBefore()) {
                return@setOnClickListener
            }

            getParent().selectPosition(mTableTypeCurrent)
        }

        requireView().findViewById<Button>(R.id.transformButtonView)?.setOnClickListener {

            if (!getPresenterParent().checkListBefore()) {
                return@setOnClickListener
            }

            getParent().goRoomGroupFragment()
        }

        requireView().findViewById<Button>(R.id.cancelButtonView)?.setOnClickListener {

            (activity as SplitActivity).onBackPressed()

        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        presenter.setTitle(mTableIdCurrent, mTableTypeCurrent)

        presenter.setOrderDetail(currentOrderDetail)
    }

    override fun showOrderDetail(list: MutableList<Product>) {
        // Gives the adapter a new list holding the same Product objects, so adding or removing
        // rows in the adapter leaves the caller's list unchanged.
        adapter.setList(list.toMutableList())
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun showTitle(roomName: String, position: String) {
        requireView().findViewById<TextView>(R.id.tvTableName)?.text = roomName
        // The position is shown after the localized label and a colon.
        requireView().findViewById<TextView>(R.id.tvPosition)?.text = "${getString(R.string.vi_tri)}: $position"
    }

    override fun onDestroy() {
        // Detaching clears the presenter's tracked subscriptions, so their callbacks no longer
        // reach this view.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

}
