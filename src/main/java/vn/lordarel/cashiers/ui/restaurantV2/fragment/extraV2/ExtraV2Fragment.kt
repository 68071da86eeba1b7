/*
 * Shows the extras (toppings) of one product in a list inside RestaurantV2Activity, lets the
 * cashier filter them by group, and keeps a running count and money total in the title. Setup runs
 * in order: the product and its JSON content are read from the bundle, the presenter and adapter
 * are injected and the view attached, the list and its layout manager are wired, and then extras
 * are either restored from saved state or loaded through the presenter. The presenter answers
 * through the View callbacks below. currentGroupName is the shared filter state: it is read when
 * group chips are drawn and passed to every extras load.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment.extraV2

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
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Presenter
import vn.lordarel.cashiers.ui.restaurantV2.adapter.ExtraV2Adapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class ExtraV2Fragment : BaseFragment(), ExtraV2FrmContract.View {

    companion object {
        /**
         * Padding in dp on all four sides of each group chip; buildTextView converts it to pixels.
         */
        const val SPACING_INNER_GROUP = 8
        /**
         * Group chip text size, applied in sp units.
         */
        const val TEXT_GROUP_SIZE = 16f

        const val BUNDLE_SERVE_ENTITIES = "bundle_serve_entities"
        const val BUNDLE_JSON_CONTENT = "bundle_json_content"
        /**
         * Only onSaveInstanceState writes this key; createVariableReload reads it back as the
         * saved extras.
         */
        const val BUNDLE_LIST_EXTRAS = "bundle_list_extras"
    }

    private lateinit var mActivity: RestaurantV2Activity
    private lateinit var mProduct: Product
    private lateinit var mJsonContent: JsonContent
    private var extraSend: ExtraSend? = null
    /**
     * Empty means no group has been picked yet; showGroupExtra then highlights the all-groups
     * chip.
     */
    private var currentGroupName = ""

    @Inject
    lateinit var presenter: ExtraV2FrmPresenter

    @Inject
    lateinit var adapter: ExtraV2Adapter

    /**
     * Requires the host to be RestaurantV2Activity and the bundle to hold both a serialized
     * Product and a JsonContent, because the casts are unchecked.
     */
    override fun createVariableStart(bundle: Bundle) {
        mActivity = activity as RestaurantV2Activity
        mProduct = bundle.getSerializable(BUNDLE_SERVE_ENTITIES) as Product
        mJsonContent = bundle.getSerializable(BUNDLE_JSON_CONTENT) as JsonContent
    }

    override fun createVariableReload(bundle: Bundle) {
        // Expects the ExtraSend saved by onSaveInstanceState; a non-null extraSend later makes
        // createVariableNormal skip the network load.
        extraSend = bundle.getSerializable(BUNDLE_LIST_EXTRAS) as ExtraSend
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must happen here, before presenter or adapter are touched; attachView must
        // also precede any presenter call that reports back to this view.
        mActivity.activityComponent.inject(this)
        presenter.attachView(this)
        presenter.rxSendExtra()
        return inflater.inflate(R.layout.fragment_extra_v2, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        initView()

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).apply {
            setAdapter(this@ExtraV2Fragment.adapter.setListener({
                // Empty
            }, {
                // Runs when the adapter reports a change: it keeps only the Extra items, has the
                // presenter recompute the count and money shown in the title, then queues the
                // product with the presenter's full extras list.
                val list = this@ExtraV2Fragment.adapter.list.asSequence()
                    .filter { it is Extra }
                    .map { it as Extra }
                    .toList()
                presenter.handlerChangeData(list) { totalCount: String, totalMoney: String ->
                    updateUiByResult(false, totalCount, totalMoney)
                }
                presenter.addDataToQueue(mProduct, presenter.listExtraAll)
            }))
        }

        baseActivity.handlerMultiUIwh960({
            val widthItem = resources.getDimensionPixelSize(R.dimen.width_item_extra_size)
            val (column, rowS) = getCountAndSpaceInGrid(widthItem, resources, 0.6f,)
            // The grid is capped at 8 rows, e.g. a computed 11 becomes 8 and 5 stays 5.
            val row = if (rowS > 8) 8 else rowS
            requireView().findViewById<BaseRecycleView>(R.id.recycleList)
                .initGridLayoutManager(
                    row,
                    column,
                    widthItem
                )
        }, {
            requireView().findViewById<BaseRecycleView>(R.id.recycleList)
                .initLinearLayoutManager(0, false)
        })
    }

    private fun initView() {
        // A blank product name falls back to the generic extras title.
        if (mProduct.name.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvTitleExtra).text =
                String.format(getString(R.string.topping_cua_ff1s), mProduct.name)
        } else {
            requireView().findViewById<TextView>(R.id.tvTitleExtra).text =
                getString(R.string.extra)
        }

        // Both the close text and the title container hide this fragment through the activity.
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            getParent().hideExtraFragment()
        }
        requireView().findViewById<FrameLayout>(R.id.containerTitleExtra).setOnClickListener {
            getParent().hideExtraFragment()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Fills the list only when the adapter holds nothing, so items already in it are not
        // loaded again.
        if (adapter.list.isEmpty()) {
            if (extraSend != null) {
                // Restored extras go straight into the adapter, and the totals are recomputed from
                // them without reloading.
                extraSend?.extras?.let { list ->
                    adapter.setList(list.toMutableList())
                    presenter.calculatorTotalMoney(list) { totalCount: String, totalMoney: String ->
                        updateUiByResult(false, totalCount, totalMoney)
                    }
                }
            } else {
                // On a fresh start currentGroupName is still empty, so the group chips render with
                // all-groups selected.
                presenter.loadGroupExtra()
                presenter.loadExtraTopping(mProduct, true, currentGroupName)
            }
        }
    }

    override fun showListExtra(extras: List<Extra>) {
        adapter.setList(extras.toMutableList())
    }

    override fun showListExtraEmpty() {
        adapter.clearAll()
    }

    /**
     * isNotResult toggles the empty-state image; the title is refreshed either way.
     */
    override fun updateUiByResult(isNotResult: Boolean, totalCount: String, totalMoney: String) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility =
            if (isNotResult) View.VISIBLE else View.GONE
        updateTextViewExtraTitle(totalCount, totalMoney)
    }

    override fun displayProgress(isShow: Boolean) {
        displayProgressLoading(isShow)
    }

    override fun displayProgressLoading(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    override fun updateTextViewExtraTitle(totalCount: String, totalMoney: String) {
        val title = if (mProduct.name.isNotEmpty()) {
            String.format(getString(R.string.topping_cua_ff1s), mProduct.name)
        } else {
            getString(R.string.extra)
        }
        // A count of "0" shows the bare title; count "3" with money "45,000" appends "  x 3  =
        // 45,000" followed by the stored currency unit.
        val totalPrice =
            if (totalCount != "0") "  x $totalCount  =  $totalMoney${mActivity.preferencesHelper.currencyUnit}" else ""
        requireView().findViewById<TextView>(R.id.tvTitleExtra).text =
            "$title$totalPrice"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(BUNDLE_SERVE_ENTITIES, mProduct)
        outState.putSerializable(BUNDLE_JSON_CONTENT, mJsonContent)
        // Casts every adapter item to Extra, so the list must hold only Extra objects when state
        // is saved.
        outState.putSerializable(BUNDLE_LIST_EXTRAS, ExtraSend(adapter.list.map { it as Extra }))
    }

    override fun onDestroy() {
        // Detaches before super so the presenter stops calling back into a destroyed view.
        presenter.detachView()
        super.onDestroy()
    }

    override fun sendToPageRestaurant() {
        // Hands the current JSON content and product to the activity to update the table with the
        // chosen extras.
        getParent().updateTableProductExtraTopping(mJsonContent, mProduct)
    }

    override fun getParent(): RestaurantV2Activity {
        return activity as RestaurantV2Activity
    }

    override fun getPresenterParent(): RestaurantV2Presenter {
        return (activity as RestaurantV2Activity).presenter
    }

    override fun updateNewProduct(product: Product, jsonContent: JsonContent) {
        mProduct = product
        mJsonContent = jsonContent
        // Resets the filter to the all-groups label so that chip matches by text and highlights
        // after the reload.
        currentGroupName = resources.getString(R.string.tat_ca)
        presenter.loadGroupExtra()
        presenter.loadExtraTopping(mProduct, true, currentGroupName)
    }

    override fun showGroupExtra(listGroup: List<String>) {
        requireView().findViewById<LinearLayout>(R.id.layoutGroupExtra).visibility = View.VISIBLE
        val flowLayout = requireView().findViewById<FlowLayout>(R.id.flowLayoutGroupExtra)
        // Clears chips from the previous call so repeated loads do not stack duplicates.
        flowLayout?.removeAllViews()
        requireView().findViewById<TextView>(R.id.tvGroupAll)?.apply {
            // The fixed all-groups chip counts as selected when its text equals the current group
            // or no group is set yet.
            val isCurrentGroup = currentGroupName == this.text || currentGroupName == ""
            setTextColor(
                this@ExtraV2Fragment.resources.getColor(
                    if (isCurrentGroup) R.color.color_default_unit else R.color.mdtp_light_gray
                )
            )
            setBackgroundResource(
                if (isCurrentGroup) R.drawable.text_line_blue else R.drawable.text_line_v3
            )
            // The chip's own text is used as the group name, so the label must match what the
            // presenter expects.
            setOnClickListener {
                changeGroup((it as TextView).text.toString())
            }
        }
        // One chip per group name; only the chip whose name equals currentGroupName gets the
        // selected colour and outline.
        listGroup.forEach { groupName ->
            try {
                val textView = buildTextView(
                    groupName,
                    isChoosing = currentGroupName == groupName
                )
                textView.setOnClickListener {
                    changeGroup((it as TextView).text.toString())
                }
                requireView().findViewById<FlowLayout>(R.id.flowLayoutGroupExtra)?.addView(textView)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds a group chip styled like the fixed all-groups chip: selected chips get the
     * default-unit colour and blue outline, others light gray and the plain outline.
     */
    private fun buildTextView(text: String, isChoosing: Boolean): TextView {
        val textView = TextView(activity)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_GROUP_SIZE)
        textView.text = text
        val spacing = convertDpToPixel(SPACING_INNER_GROUP, resources)
        textView.setPadding(spacing, spacing, spacing, spacing)
        textView.setTextColor(
            resources.getColor(
                if (isChoosing) R.color.color_default_unit else R.color.mdtp_light_gray
            )
        )
        textView.setBackgroundResource(
            if (isChoosing) R.drawable.text_line_blue else R.drawable.text_line_v3
        )
        return textView
    }

    /**
     * Stores the pick, reloads groups so every chip is redrawn with the new highlight, and reloads
     * extras; the second argument is true only for the all-groups label.
     */
    private fun changeGroup(groupName: String) {
        currentGroupName = groupName
        presenter.loadGroupExtra()
        presenter.loadExtraTopping(
            mProduct,
            groupName == resources.getString(R.string.tat_ca),
            currentGroupName
        )
    }
}
