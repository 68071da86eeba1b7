/*
 * Lets the user pick quantities of topping extras for one product, browse them by group, watch a
 * running total and return the chosen extras to the caller. createVariableStart reads the product
 * and JSON content, setLayout injects dependencies and attaches the presenter, and
 * createVariableNormal either reuses a restored extra list or asks the presenter to load one. The
 * presenter answers through the View callbacks, which fill the adapters and update the totals.
 * Quantity changes arrive from the list adapter or an EventBus event, and Apply writes the
 * selection onto the product, posts it and closes the screen.
 */
package vn.lordarel.cashiers.ui.extra.fragment.extra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.ExtraSend
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.extra.ExtraActivity
import vn.lordarel.cashiers.ui.extra.adapter.ExtraAdapter
import vn.lordarel.cashiers.ui.extra.adapter.GroupExtraAdapter
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class ExtraFragment : BaseFragment(), ExtraFrmContract.View {

    @Inject
    lateinit var presenter: ExtraFrmPresenter

    @Inject
    lateinit var adapter: ExtraAdapter

    @Inject
    lateinit var groupAdapter: GroupExtraAdapter

    @Inject
    lateinit var bus: EventBus

    /**
     * Starts with a default GroupObject; its name is passed to the presenter on the first load and
     * it is replaced whenever a group chip is chosen.
     */
    private var currentGroup =  GroupObject()

    /**
     * Non-null only after createVariableReload has read a saved list, which lets
     * createVariableNormal reuse that list instead of loading again.
     */
    private var extraSend: ExtraSend? = null
    private lateinit var mActivity: ExtraActivity
    private lateinit var mProduct: Product
    private lateinit var mJsonContent: JsonContent

    companion object {
        const val BUNDLE_LIST_EXTRAS = "bundle_list_extras"
    }

    /**
     * Casting to the non-null types throws if a key is missing or the host activity is not an
     * ExtraActivity. mActivity must be set here before setLayout uses it.
     */
    override fun createVariableStart(bundle: Bundle) {
        mActivity = activity as ExtraActivity
        mProduct = bundle.getSerializable("bundle_serve_entities") as Product
        mJsonContent = bundle.getSerializable("bundle_json_content") as JsonContent
    }

    /**
     * The non-null cast throws if the bundle holds no value under BUNDLE_LIST_EXTRAS.
     */
    override fun createVariableReload(bundle: Bundle) {
        extraSend = bundle.getSerializable(BUNDLE_LIST_EXTRAS) as ExtraSend
    }

    /**
     * The injected fields are usable only after this injection, so no method may touch them before
     * setLayout runs.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_extra, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Puts the product name into the formatted title, or shows the generic extra label when
        // the name is empty.
        requireView().findViewById<TextView>(R.id.tvTitleExtra).text = if (mProduct.name.isNotEmpty()) String.format(getString(R.string.topping_cua_ff1s), mProduct.name)
        else getString(R.string.extra)
        requireView().findViewById<ImageView>(R.id.imageClose).setOnClickListener {
            getBaseActivity().onBackPressed()
        }
        requireView().findViewById<Button>(R.id.btnApply).setOnClickListener {
            handlerActionDone()
        }

        requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView).apply {
            setAdapter(groupAdapter.setListener { changeGroup(it) })
        }
        // The two branches differ only in the reverseLayout flag: false in the first and true in
        // the second.
        mActivity.handlerMultiUIwh960({
            requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView).initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
        },{
            requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView).initLinearLayoutManager(RecyclerView.HORIZONTAL, true)
        })

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).apply {
            // The first listener does nothing. The second collects the Extra items, lets the
            // presenter process them and shows the new total on the button, with false keeping the
            // no-result image hidden.
            setAdapter(this@ExtraFragment.adapter.setListener({

            }, {
                val list = this@ExtraFragment.adapter.list.filterIsInstance<Extra>()
                presenter.handlerChangeData(list) { totalMoney ->
                    updateUiByResult(false, totalMoney)
                }
            }))
            initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
        }
    }

    /**
     * Marks only the tapped group as chosen, then reloads extras. The "all" flag is true when the
     * group name equals the localized all label that showGroupExtra inserts.
     */
    private fun changeGroup(group: GroupObject){
        groupAdapter.list.forEach {
            (it as GroupObject).apply { isChooseState = it == group }
        }
        currentGroup = group
        presenter.loadExtraTopping(mProduct, group.name == resources.getString(R.string.tat_ca), currentGroup.name,false)
        // A full refresh is needed because every chip's chosen state may have changed.
        groupAdapter.notifyDataSetChanged()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        if (!bus.isRegistered(this))bus.register(this)
        // Skips loading when the adapter already holds items.
        if (adapter.list.isEmpty()) {
            extraSend?.let {
                val extras = it.extras
                adapter.setList(extras.toMutableList())
                // With a restored list, only the total is recomputed from it, and no data is
                // loaded.
                presenter.calculatorTotalMoney(extras) {totalMoney->
                    updateUiByResult(false, totalMoney)
                }
            }?: presenter.loadExtraTopping(mProduct,true,currentGroup.name,true)
        }
    }

    override fun showListExtra(extras: List<Extra>) {
        adapter.setList(extras.toMutableList())
    }

    override fun showListExtraEmpty() {
        adapter.clearAll()
    }

    override fun updateUiByResult(isNotResult: Boolean, totalMoney:String) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult) View.VISIBLE else View.GONE

        // Counts extras with a positive quantity. For example, quantities 2, 0 and 1 give 2, so
        // the button reads the choose label, then "2 topping = ", then the total with the currency
        // unit.
        val extras = adapter.list.filterIsInstance<Extra>().filter { ex:Extra -> ex.quantityExtra > 0 }
        val currentQty = extras.size

        requireView().findViewById<Button>(R.id.btnApply)?.text = "${getString(R.string.chon)} $currentQty topping = $totalMoney${mActivity.preferencesHelper.currencyUnit}"
    }

    override fun displayProgress(isShow: Boolean) {
        displayProgressLoading(isShow)
    }

    override fun displayProgressLoading(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isShow: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isShow
    }

    /**
     * Refreshes the row at the event extra's position and writes the recomputed total into
     * tvTotalMoney rather than onto the Apply button.
     */
    @Subscribe
    fun onUpdateItemExtra(event:BusEvent.ExtraToppingUpdate){
        (event.extra).apply {
            adapter.updateItem(position)
            val list = adapter.list.map { o-> o as Extra }
            presenter.calculatorTotalMoney(list) {totalMoney->
                requireView().findViewById<TextView>(R.id.tvTotalMoney).apply { text = "${totalMoney}${mActivity.preferencesHelper.currencyUnit}" }
            }
        }
    }

    /**
     * Writes the same keys that createVariableStart and createVariableReload read, so a recreated
     * fragment keeps the current quantities.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply{
            putSerializable("bundle_serve_entities",mProduct)
            putSerializable("bundle_json_content",mJsonContent)
            val list = adapter.list.map { o-> o as Extra }
            putSerializable(BUNDLE_LIST_EXTRAS, ExtraSend(list))
        }
    }

    override fun onDestroy() {
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Sums each extra's totalMoney. For example, 10000 and 5000 give 15000.0, and an empty list
     * gives 0.0.
     */
    private fun getTotalPriceExtraTopping(extras:List<Extra>):Double{
        var total = 0.0
        extras.forEach { total += it.totalMoney }
        return total
    }

    /**
     * Builds one "- name x quantity = total" line per extra with a positive quantity, joining
     * lines with ";\n" and adding no trailing separator. With nothing chosen it returns an empty
     * string.
     */
    private fun getDescription(extras: List<Extra>): String {
        var totalDescription = ""
        extras.forEach { extra ->
            val quantity = extra.quantityExtra
            if(quantity > 0) {
                if(totalDescription.isNotEmpty()) totalDescription +=";\n"
                totalDescription += "- ${extra.name} x ${numberFormat(extra.quantityExtra)} = ${numberFormat(extra.totalMoney)}"
            }
        }
        return totalDescription
    }

    /**
     * Reads the chosen extras from presenter.listExtraAll, not from the adapter's list. It stores
     * their sum, description and toString form on the product, posts the update together with the
     * JSON content, then goes back.
     */
    override fun handlerActionDone() {
        this.presenter.listExtraAll.filter { it.quantityExtra > 0 }.apply {
            mProduct.totalTopping = getTotalPriceExtraTopping(this)
            mProduct.description = getDescription(this)
            mProduct.topping = this.toString()
            bus.post(BusEvent.TableProductUpdateExtraTopping(mProduct, mJsonContent))
            getBaseActivity().onBackPressed()
        }
    }

    /**
     * Reveals the group bar and puts a localized "all" entry first, already chosen. changeGroup
     * compares against that entry's name.
     */
    override fun showGroupExtra(listGroup: List<String>) {
        requireView().findViewById<FrameLayout>(R.id.layoutGroup).visibility = View.VISIBLE
        val listGroupObject = listGroup.map{ GroupObject( name = it)}.toMutableList()
        listGroupObject.add(0,GroupObject(name = resources.getString(R.string.tat_ca), isChooseState = true))

        groupAdapter.setList(listGroupObject.toMutableList())
    }
}
