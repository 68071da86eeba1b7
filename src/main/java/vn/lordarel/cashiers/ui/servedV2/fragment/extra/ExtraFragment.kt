/*
 * Shows the extras (toppings) for one product inside ServedV2Activity as a recycler list, with a
 * row of group labels for filtering and a title that carries the running count and money total.
 * The bundle supplies the product and its JsonContent. If a saved ExtraSend is present, its extras
 * are shown directly; otherwise the presenter loads the groups and extras and calls back into
 * showGroupExtra, showListExtra and updateUiByResult. Each change in the adapter makes the
 * presenter recompute totals and send the selection. mActivity must be assigned in
 * createVariableStart before setLayout, because setLayout uses it for injection.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment.extra

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nex3z.flowlayout.FlowLayout
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.ExtraSend
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.restaurantV2.adapter.ExtraV2Adapter
import vn.lordarel.cashiers.ui.servedV2.ServedV2Activity
import vn.lordarel.cashiers.ui.servedV2.ServedV2Presenter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class ExtraFragment : BaseFragment(), ExtraContract.View {

    companion object {

        /**
         * Key for the saved ExtraSend, which is read back in createVariableReload.
         */
        const val BUNDLE_LIST_EXTRAS = "bundle_list_extras"

        const val BUNDLE_SERVE_ENTITIES = "bundle_serve_entities"

        const val BUNDLE_JSON_CONTENT = "bundle_json_content"

        /**
         * Inner padding of group labels, in dp; it is converted to pixels and applied to all four
         * sides. The text size below is in sp.
         */
        const val SPACING_INNER_GROUP = 8
        const val TEXT_GROUP_SIZE = 16f
    }

    @Inject
    lateinit var presenter: ExtraPresenter

    @Inject
    lateinit var adapter: ExtraV2Adapter

    private lateinit var mActivity: ServedV2Activity

    private lateinit var mProduct: Product

    private lateinit var mJsonContent: JsonContent

    /**
     * Stays null unless createVariableReload ran; when set, createVariableNormal shows its extras
     * instead of loading from the presenter.
     */
    private var extraSend: ExtraSend? = null

    override fun createVariableStart(bundle: Bundle) {
        // The casts throw if the host is not a ServedV2Activity or if a bundle entry is missing,
        // since null cannot be cast to a non-null type.
        mActivity = activity as ServedV2Activity
        mProduct = bundle.getSerializable(BUNDLE_SERVE_ENTITIES) as Product
        mJsonContent = bundle.getSerializable(BUNDLE_JSON_CONTENT) as JsonContent
    }

    override fun createVariableReload(bundle: Bundle) {
        extraSend = bundle.getSerializable(BUNDLE_LIST_EXTRAS) as ExtraSend
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come first because presenter and adapter are lateinit and attachView
        // uses presenter.
        mActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_extra_v2, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        initView()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).apply {
            // The first listener does nothing; only the second reacts to changes in the list.
            setAdapter(this@ExtraFragment.adapter.setListener({

            }, {
                // Recalculate the totals from the extras currently in the list and send the selection
                val listExtra = this@ExtraFragment.adapter.list.asSequence()
                        .filter { it is Extra }
                        .map { it as Extra }
                        .toList()
                presenter.handlerChangeData(listExtra) { totalCount, totalMoney ->
                    updateUiByResult(false, totalCount, totalMoney)
                }
                // Sends the presenter's listExtraAll, while the totals above are computed only
                // from the Extra items currently in the adapter.
                presenter.sendExtra(mProduct, presenter.listExtraAll)
            }))
            // The first lambda lays the list out as a grid and the second as a
            // horizontal-or-vertical linear list with orientation 0.
            baseActivity.handlerMultiUIwh960({
                val itemSizeDefault = this@ExtraFragment.resources.getDimensionPixelSize(R.dimen.width_item_extra_size)
                val countAndSpace = itemSizeDefault.getCountAndSpaceInGrid(this@ExtraFragment.resources, 0.6f)
                // The second value of the pair is used as the column count, capped at 8: for
                // example 10 becomes 8, while 5 stays 5.
                val numberGrid = countAndSpace.second.let { if (it > 8) 8 else it }
                initGridLayoutManager(numberGrid, countAndSpace.first, itemSizeDefault)
            }, {
                initLinearLayoutManager(0, false)
            })
        }
    }

    private fun initView() {
        // An empty product name falls back to the generic extra title; updateTextViewExtraTitle
        // uses the same rule.
        if (mProduct.name.isNotEmpty())
            requireView().findViewById<TextView>(R.id.tvTitleExtra).text = String.format(getString(R.string.topping_cua_ff1s), mProduct.name)
        else
            requireView().findViewById<TextView>(R.id.tvTitleExtra).text = getString(R.string.extra)
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            getParent().hideExtraFragment()
        }
        // Tapping the title area closes the panel the same way tvClose does.
        requireView().findViewById<FrameLayout>(R.id.containerTitleExtra).setOnClickListener {
            getParent().hideExtraFragment()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        this.setHasOptionsMenu(true)
        // An adapter that already holds items is kept as is, so it is neither reloaded nor
        // overwritten.
        if (adapter.list.isEmpty().not()) {
            return
        }
        if (extraSend != null) {
            val listExtra = extraSend!!.extras
            adapter.setList(listExtra.toMutableList())
            presenter.calculatorTotalMoney(listExtra) { totalCount, totalMoney ->
                updateUiByResult(false, totalCount, totalMoney)
            }
        } else {
            // On first load currentGroupName is still empty, so extras are requested with the all
            // flag true and an empty group name.
            presenter.loadGroupExtra()
            presenter.loadExtraTopping(mProduct, true, currentGroupName)
        }
    }

    override fun showListExtra(extras: List<Extra>) {
        adapter.setList(extras.toMutableList())
    }

    override fun showListExtraEmpty() {
        adapter.clearAll()
    }

    override fun displayProgress(isShow: Boolean) {
        displayProgressLoading(isShow)
    }

    override fun displayProgressLoading(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).apply {
            visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * isNotResult only toggles the empty-result image; the title is refreshed in either case.
     */
    override fun updateUiByResult(isNotResult: Boolean, totalCount: String, totalMoney: String) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).apply {
            visibility = if (isNotResult) View.VISIBLE else View.GONE
        }
        updateTextViewExtraTitle(totalCount, totalMoney)
    }

    override fun updateTextViewExtraTitle(totalCount: String, totalMoney: String) {
        val title =
                if (mProduct.name.isNotEmpty()) {
                    String.format(getString(R.string.topping_cua_ff1s), mProduct.name)
                } else {
                    getString(R.string.extra)
                }

        // totalCount is compared as text, so only the exact string "0" hides the suffix. For
        // example, count "2" and money "30" give "  x 2  =  30" followed by the currency unit.
        val extra =
                if (totalCount != "0") {
                    "  x $totalCount  =  $totalMoney${mActivity.preferencesHelper.getCurrencyUnit()}"
                } else {
                    ""
                }
        requireView().findViewById<TextView>(R.id.tvTitleExtra).text = title + extra
    }

    override fun sendToPageServed() {
        getParent().updateTableProductExtraTopping(mJsonContent, mProduct)
    }

    override fun getParent(): ServedV2Activity = activity as ServedV2Activity

    override fun getPresenterParent(): ServedV2Presenter = getParent().presenter

    override fun updateNewProduct(product: Product, jsonContent: JsonContent) {
        mProduct = product
        mJsonContent = jsonContent
        // Resetting to the all label makes tvGroupAll show as selected when the groups are
        // rebuilt.
        currentGroupName = resources.getString(R.string.tat_ca)
        presenter.loadGroupExtra()
        presenter.loadExtraTopping(mProduct, true, currentGroupName)
    }

    /**
     * Empty means no group has been picked yet; showGroupExtra then treats the all label as
     * selected.
     */
    private var currentGroupName = ""

    override fun showGroupExtra(listGroup: List<String>) {
        requireView().findViewById<LinearLayout>(R.id.layoutGroupExtra).visibility = View.VISIBLE
        // Labels are cleared first so that each call rebuilds the row from scratch and does not
        // append duplicates.
        requireView().findViewById<FlowLayout>(R.id.flowLayoutGroupExtra)?.removeAllViews()
        val tvGroup = requireView().findViewById<TextView>(R.id.tvGroupAll)
        if (tvGroup != null) {
            // The all label counts as selected either when it matches the current group or when no
            // group has been chosen.
            val isChoosing = (currentGroupName == tvGroup.text) || currentGroupName == ""
            tvGroup.setTextColor(resources.getColor(if (isChoosing) R.color.color_default_unit else R.color.mdtp_light_gray))
            tvGroup.setBackgroundResource(if (isChoosing) R.drawable.text_line_blue else R.drawable.text_line_v3)
            tvGroup.setOnClickListener {
                changeGroup((it as TextView).text.toString())
            }
        }
        // A failure while building one group label skips only that label, and the loop goes on to
        // the rest.
        listGroup.forEach { groupName ->
            try {
                val isChoosing = currentGroupName == groupName
                buildTextView(groupName, isChoosing).apply {
                    setOnClickListener {
                        changeGroup((it as TextView).text.toString())
                    }
                    requireView().findViewById<FlowLayout>(R.id.flowLayoutGroupExtra)?.addView(this)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Selected labels get the blue line background and default unit color; the others get light
     * gray text.
     */
    private fun buildTextView(text: String, isChoosing: Boolean): TextView =
            TextView(activity).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_GROUP_SIZE)
                this.text = text
                val padding = SPACING_INNER_GROUP.convertDpToPixel(this@ExtraFragment.resources)
                setPadding(padding, padding, padding, padding)
                setTextColor(this@ExtraFragment.resources.getColor(if (isChoosing) R.color.color_default_unit else R.color.mdtp_light_gray))
                setBackgroundResource(if (isChoosing) R.drawable.text_line_blue else R.drawable.text_line_v3)
            }

    private fun changeGroup(groupName: String) {
        currentGroupName = groupName
        presenter.loadGroupExtra()
        // The all flag is true only when the tapped text equals the localized all label, and the
        // group name is still passed in either case.
        presenter.loadExtraTopping(mProduct, groupName == resources.getString(R.string.tat_ca), currentGroupName)
    }

}
