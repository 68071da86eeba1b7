/*
 * Shows the Payoo pay-result list with a total count, and pages in more rows as the user scrolls.
 * Setup runs in order: `setLayout` injects and attaches the presenter, the recycler is wired, then
 * the first load and bus registration happen. Scroll callbacks add a LoadMore row and ask the
 * presenter for the next offset. The presenter's results come back through the View methods. A
 * RecountOrder bus event reloads the first page and the total.
 */
package vn.lordarel.cashiers.ui.payoo.overall

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_payoo_overall.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.payoo.PayooActivity
import vn.lordarel.cashiers.ui.payoo.adapter.PayooOverallAdapter
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PayooOverallFragment : BaseFragment(), PayooOverallContract.View, OnEndlessScrolling {

    @Inject
    lateinit var adapter: PayooOverallAdapter

    @Inject
    lateinit var presenter:PayooOverallPresenter

    @Inject
    lateinit var bus: EventBus

    /**
     * Lazy, so the animation is loaded only when `initRecycler` first needs it, after the host
     * activity is available.
     */
    private val layoutAnimation: LayoutAnimationController by lazy {
        AnimationUtils.loadLayoutAnimation(parent as Context, R.anim.zlayout_slide_to_right)
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before `attachView`, since `presenter` is a lateinit field filled by
        // the component.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_payoo_overall,container,false)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        initRecycler()
    }
    override fun getParent(): PayooActivity {
        return baseActivity as PayooActivity
    }

    private fun initRecycler(){
        recyclerList.layoutAnimation = layoutAnimation
        // Tapping a row hands that PayResult to the host activity to open its detail screen.
        recyclerList.adapter = adapter.setAdapter { _, payResult ->
            parent.goToPayooDetailFragment(payResult)
        }
        recyclerList.initLinearLayoutManager(0,false)
        recyclerList.setOnEndlessScrolling(this)
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // A non-null state means the fragment is being restored, so the first page and total are
        // not requested again.
        if(savedInstanceState == null){
            presenter.getListPayResultPayoo(0)
            presenter.getTotalPayoo()
        }

        // The check keeps the fragment from registering twice with the bus.
        if(!bus.isRegistered(this)){
            bus.register(this)
        }
    }

    override fun showListPayoo(list: List<PayResult>) {
        // A first page replaces whatever the adapter held, then the layout animation is replayed
        // on the new rows.
        adapter.clearAll()
        adapter.setList(list.toMutableList())
        recyclerList.scheduleLayoutAnimation()
    }

    override fun showListMorePayoo(list: List<PayResult>) {
        adapter.loadMoreItem(list)
    }

    override fun showProgressLoading(isShow: Boolean) {
        progressLoading?.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    override fun showTotal(total: Int) {
        // A count from 1 to 9 is zero-padded, so 7 shows as "07". A count of 0 or 10 and above
        // goes through `formatPriceTimeDescription` instead.
        val totalUI = if(total in 1..9) "0$total" else formatPriceTimeDescription(total)
        tv_TotalOrder?.text = getString(R.string.don_hang_hoa_don)+" (${totalUI})"
    }

    override fun showStateEmpty(isShow: Boolean) {
        imageStateEmpty?.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            val lastPos = adapter.getItemCount()
            // If the last row is already a LoadMore placeholder, a page request is in flight, so
            // the scroll event is ignored.
            if(adapter.list[lastPos - 1] is LoadMore){
                return
            }

            // pages hold 20 items; a short page means there is nothing more to load
            if (totalItemsCount % 20 != 0) return

            // The placeholder is added before the request. Its presence blocks repeat requests
            // until the adapter changes again.
            adapter.insertItem(lastPos,LoadMore())

            // The number of items already shown becomes the offset. After one full page of 20, the
            // next request starts at 20.
            presenter.getListPayResultPayoo(totalItemsCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resetEndless() {
        adapter.clearAll()
        recyclerList.resetEndlessScrolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching clears the presenter's pending subscriptions before the bus registration is
        // dropped.
        presenter.detachView()
        bus.unregister(this)
    }

    /**
     * Delivered on the main thread, so the presenter calls and the view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadList(event: BusEvent.RecountOrder){
        presenter.getListPayResultPayoo(0)
        presenter.getTotalPayoo()
    }

}
