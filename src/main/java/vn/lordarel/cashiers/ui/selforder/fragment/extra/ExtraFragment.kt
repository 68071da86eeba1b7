/*
 * Shows the extras that can be added to one product on the self-order screen, with group tabs to
 * filter them and a title that carries the running count and price. The bundle supplies the
 * product and JSON content, and setLayout then injects the adapter and presenter and attaches this
 * view. setLayout reads mActivity, so createVariableStart must have run first. The
 * ExtraContract.View overrides receive the loaded groups, extras and totals. Each change in the
 * adapter is totalled and queued against the product. currentGroupName is the shared tab
 * selection: changeGroup and updateNewProduct write it, and showGroupExtra reads it.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.extra

import android.os.Bundle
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
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.ui.selforder.SelfOrderPresenter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class ExtraFragment : BaseFragment(), ExtraContract.View {
    companion object {
        /**
         * Bundle keys: the first two are read in createVariableStart, the last in
         * createVariableReload.
         */
        const val BUNDLE_SERVE_ENTITIES = "bundle_serve_entities"
        const val BUNDLE_JSON_CONTENT = "bundle_json_content"
        const val BUNDLE_LIST_EXTRAS = "bundle_list_extras"
        /**
         * Used as the TextView text size, which is in sp; the spacing is in dp and converted to
         * pixels in buildTextView.
         */
        const val TEXT_GROUP_SIZE = 16F
        const val SPACING_INNER_GROUP = 8
    }

    @Inject
    lateinit var adapter: ExtraV2Adapter

    @Inject
    lateinit var presenter: ExtraPresenter

    /**
     * Replaced whole by updateNewProduct; its price is overwritten in sendToPageSelfOrder.
     */
    internal lateinit var mProduct: Product

    /**
     * Stays null unless createVariableReload ran; when set, createVariableNormal fills the list
     * from it instead of loading.
     */
    private var extraSend: ExtraSend? = null

    private lateinit var mActivity: SelfOrderActivity

    private lateinit var mJsonContent: JsonContent

    /**
     * An empty name means no tab has been picked yet, and showGroupExtra then styles the all tab
     * as selected.
     */
    private var currentGroupName: String = ""

    override fun createVariableStart(bundle: Bundle) {
        mActivity = activity as SelfOrderActivity
        // A missing key gives null, and the non-null cast throws, so both entries are required.
        mProduct = bundle.getSerializable(BUNDLE_SERVE_ENTITIES) as Product
        mJsonContent = bundle.getSerializable(BUNDLE_JSON_CONTENT) as JsonContent
    }

    override fun createVariableReload(bundle: Bundle) {
        extraSend = bundle.getSerializable(BUNDLE_LIST_EXTRAS) as ExtraSend
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must come before the presenter is touched, and attachView before rxSendExtra,
        // or the lateinit fields throw.
        mActivity.activityComponent.inject(this@ExtraFragment)
        presenter.attachView(this)
        presenter.rxSendExtra()
        return inflater.inflate(R.layout.fragment_extra_v2, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        initView()
        val recycleView = requireView().findViewById<BaseRecycleView>(R.id.recycleList)
        recycleView.setAdapter(adapter
            .setListener({ _: Extra ->
            }, {
                // The adapter list can hold more than extras, so only Extra items are counted;
                // e.g. two extras and one other row total over the two.
                val listResult = adapter.getList().asSequence().filter { it is Extra }.map { it -> it as Extra }.toList()
                presenter.handlerChangeData(listResult) { s1, s2 -> updateUiByResult(false, s1, s2) }
                // The totals go to the title first, then the product is queued with the
                // presenter's full extra list, not just the filtered one.
                presenter.addDataToQueue(mProduct, presenter.listExtraAll)
            }))
        // The extras are listed one under the other, on the wide screens (the kiosk's) as on phones.
        baseActivity.handlerMultiUIwh960({
            requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        }, {
            requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        })

    }

    private fun initView() {
        // A blank product name falls back to the generic extra title.
        if (mProduct.name.isNotEmpty()) {
            val titleToppingIsProductName =
                requireView().findViewById<TextView>(R.id.tvTitleExtra)
            val strTitle = getString(R.string.topping_cua_ff1s)
            titleToppingIsProductName.text =
                String.format(strTitle, mProduct.name)
        } else {
            val defaultTitle =
                requireView().findViewById<TextView>(R.id.tvTitleExtra)
            defaultTitle.text = getString(R.string.extra)
        }
        requireView().findViewById<TextView>(R.id.tvClose)
            .setOnClickListener { getParent().hideExtraFragment() }
        val containerTitleExtra =
            requireView().findViewById<FrameLayout>(R.id.containerTitleExtra)
        containerTitleExtra.setOnClickListener { getParent().hideExtraFragment() }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        //init menu
        setHasOptionsMenu(true)
        // A non-empty adapter means the list is already there, so nothing is reloaded and no
        // totals are recomputed.
        if (adapter.getList().isEmpty()) {
            extraSend?.let {
                val listExtra = it.extras
                adapter.setList(listExtra.toMutableList())
                // A restored selection is totalled at once so the title shows its count and money
                // without waiting for a change.
                presenter.calculatorTotalMoney(listExtra) { s1, s2 -> updateUiByResult(false, s1, s2) }
            } ?: kotlin.run {
                presenter.loadGroupExtra()
                // On first load currentGroupName is still empty, but the all flag is passed as
                // true, so every extra is requested.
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

    override fun displayProgress(isShow: Boolean) {
        val progressLoading = requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
        progressLoading.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun displayProgressLoading(isShow: Boolean) {
        // Progress display goes through displayProgress.
        displayProgress(isShow)

    }

    override fun updateUiByResult(isNotResult: Boolean, totalCount: String, totalMoney: String) {
        val imageNotResult = requireView().findViewById<ImageView>(R.id.imageDataNotResult)
        // The empty-result image is shown only when isNotResult is true; the title is refreshed
        // either way.
        imageNotResult.visibility = if (isNotResult) View.VISIBLE else View.GONE
        updateTextViewExtraTitle(totalCount, totalMoney)
    }

    override fun updateTextViewExtraTitle(totalCount: String, totalMoney: String) {
        val strNameProduct = if (mProduct.name.isNotEmpty()) {
            val title: String = getString(R.string.topping_cua_ff1s)
            String.format(title, mProduct.name)
        } else
            getString(R.string.extra)

        // Example: count "2" and money "30,000" append "  x 2  =  30,000" plus the currency unit.
        // A count of exactly "0" leaves only the name.
        val strCountProduct = if (totalCount != "0")
            "  x $totalCount  =  $totalMoney" + mActivity.getPreferencesHelper().currencyUnit
        else ""
        val title = requireView().findViewById<TextView>(R.id.tvTitleExtra)
        title.text = strNameProduct + strCountProduct
    }

    override fun getParent(): SelfOrderActivity {
        return activity as SelfOrderActivity
    }

    override fun getPresenterParent(): SelfOrderPresenter {
        return (activity as SelfOrderActivity).presenterSelfOrder
    }

    /**
     * The extras chosen: the product's price takes their total on top, and a line of the order
     * that opened them (the page's extra index) takes the product back.
     */
    override fun sendToPageSelfOrder() {
        mProduct.price = mProduct.basePriceCustomAndTopping
        getParent().currentPage?.let {
            if (it.currentExtraIndex >= 0) it.updateMenuConfirmed(it.currentExtraIndex, mProduct)
        }
    }

    override fun updateNewProduct(product: Product, jsonContent: JsonContent) {
        this.mProduct = product
        this.mJsonContent = jsonContent
        //reset to the "all" group
        currentGroupName = resources.getString(R.string.tat_ca)
        presenter.loadGroupExtra()
        presenter.loadExtraTopping(mProduct, true, currentGroupName)
    }

    override fun showGroupExtra(listGroup: List<String>) {
        val layoutGroup = requireView().findViewById<LinearLayout>(R.id.layoutGroupExtra)
        layoutGroup.visibility = View.VISIBLE
        val flowLayoutGroupExtra =
            requireView().findViewById<FlowLayout>(R.id.flowLayoutGroupExtra)
        // Clears the tabs from the previous call so that repeated loads don't stack them.
        flowLayoutGroupExtra?.removeAllViews()

        val tvGroupAll = requireView().findViewById<TextView>(R.id.tvGroupAll)
        tvGroupAll?.let {
            //check selected
            val isAll =
                currentGroupName == it.text || currentGroupName == ""// mặc định là all
            //init style
            it.setTextColor(
                resources.getColor(
                    if (isAll) R.color.color_default_unit else R.color.mdtp_light_gray
                )
            )
            it.setBackgroundResource(if (isAll) R.drawable.text_line_blue else R.drawable.text_line_v3)

            //add listener for all
            it.setOnClickListener {
                //change group select
                changeGroup((it as TextView).text.toString())
            }
        }

        // Each group gets its own tab, styled as selected only on an exact name match. An
        // exception skips that tab, and the loop goes on.
        for (groupName in listGroup) {
            try {
                //init textView
                val textView = buildTextView(
                    groupName, currentGroupName == groupName
                )
                //add onClickListener
                textView.setOnClickListener {
                    //change group select
                    changeGroup((it as TextView).text.toString())
                }
                requireView().findViewById<FlowLayout>(R.id.flowLayoutGroupExtra)?.addView(textView)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds one group tab with equal padding on all four sides. Selected tabs get the blue line
     * and default-unit color, and the rest get gray.
     */
    private fun buildTextView(groupName: String, isSelected: Boolean) =
        TextView(activity).apply {
            textSize = TEXT_GROUP_SIZE
            text = groupName
            // padding
            convertDpToPixel(SPACING_INNER_GROUP, this@ExtraFragment.resources).let {
                setPadding(it, it, it, it)
            }
            // color and background
            if (isSelected) {
                setTextColor(this@ExtraFragment.resources.getColor(R.color.color_default_unit))
                setBackgroundResource(R.drawable.text_line_blue)
            } else {
                setTextColor(this@ExtraFragment.resources.getColor(R.color.mdtp_light_gray))
                setBackgroundResource(R.drawable.text_line_v3)
            }
        }

    /**
     * Reloads the groups, so the tabs are drawn again with the new selection, then reloads the
     * extras. The all flag is true only when the name equals the all-tab string.
     */
    private fun changeGroup(groupName: String) {
        currentGroupName = groupName
        presenter.loadGroupExtra()
        //check is all group
        val isAllGroup = groupName == resources.getString(R.string.tat_ca)
        presenter.loadExtraTopping(mProduct, isAllGroup, currentGroupName)
    }
}
