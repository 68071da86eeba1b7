/*
 * Keeps its own copy of a combo's parts in components and mirrors every change into the adapter,
 * the count label and the empty image. The copy is taken from the bundle in createVariableStart,
 * and the list and buttons are wired in createVariableView. createVariableNormal then registers on
 * the bus and draws the first state. Products picked on the search screen come back as a bus event
 * and replace the parts. Save recounts and posts the whole Components before closing the parent
 * activity.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.ComponentsDetail
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.edit.combomenu.ComboMenuActivity
import vn.lordarel.cashiers.ui.edit.combomenu.adapter.ComboMenuAdapter
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * The parts of a combo product: each with its unit and quantity; products are added from the
 * search, and Save hands the parts back to the product screen on the bus.
 */
class ComboDetailFragment : BaseFragment(), ComboDetailContract.View {

    @Inject
    lateinit var presenter: ComboDetailPresenter

    @Inject
    lateinit var adapter: ComboMenuAdapter

    @Inject
    lateinit var bus: EventBus

    var components: Components = Components()

    override fun createVariableStart(bundle: Bundle) {
        (bundle.getSerializable(ComboMenuActivity.BUNDLE_PRODUCT_COMPONENT) as Components?)?.let {
            // The list and each detail are copied, so removing or replacing parts here works on
            // this screen's own objects rather than those read from the bundle.
            components = it.copy(results = it.results.map { detail -> detail.copy() })
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection comes first, since presenter and adapter are lateinit and attachView needs the
        // presenter.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_combo_detail, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseRecycleView>(R.id.recycleComponent).apply {
            // The first listener switches the unit, the second removes a part and the third only
            // refreshes the parent's search state.
            setAdapter(this@ComboDetailFragment.adapter.setListener({ pos, item ->
                // the unit switches between the small and the large one, when the product has one
                if (item.product.largeUnit.isNotBlank()) {
                    item.product.isLargeUnit = !item.product.isLargeUnit
                    this@ComboDetailFragment.adapter.updateItem(pos)
                }
            }, { pos, item ->
                components.results = components.results.filter { it !== item }
                // The part leaves the model by identity before the adapter drops position pos. The
                // count, label, empty image and the parent's search list are then refreshed from
                // the new model.
                this@ComboDetailFragment.adapter.removeItem(pos)
                components.updateCount()
                updateCount(components)
                displayImageEmpty(components.results.isEmpty())
                this@ComboDetailFragment.getParent().updateCurrentStateInListSearchProduct()
            }, { _, _ -> this@ComboDetailFragment.getParent().updateCurrentStateInListSearchProduct() }))
            initLinearLayoutManager(0, false)
        }
        requireView().findViewById<Button>(R.id.btnAddProduct).setOnClickListener {
            // The current parts go to the search as products, so it opens with them already
            // chosen.
            getParent().goToSearchActivity(components.results.map { it.convertToProduct() })
        }
        requireView().findViewById<Button>(R.id.btnSaveCombo).setOnClickListener {
            // The count is refreshed before the post so the receiver gets a count matching the
            // parts; finishing follows the post.
            components.updateCount()
            bus.post(BusEvent.SendComponentProduct(components))
            getParent().finish()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus throws when the same subscriber registers twice, so the check lets this run
        // again on the same instance.
        if (!bus.isRegistered(this)) bus.register(this)
        components.updateCount()
        updateCount(components)
        displayImageEmpty(components.results.isEmpty())
        showListComponent(components)
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun onDestroy() {
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    override fun getParent(): ComboMenuActivity = baseActivity as ComboMenuActivity

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayImageEmpty(isEmpty: Boolean) {
        requireView().findViewById<ImageView>(R.id.imageStateEmpty).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    override fun showListComponent(components: Components) {
        // The adapter gets a new list of Any, so later reassignments of components.results don't
        // change what it holds until this is called again.
        adapter.setList(components.results.toMutableList<Any>())
    }

    override fun updateCount(components: Components) {
        requireView().findViewById<TextView>(R.id.tvCountComponent).text =
            numberFormat(components.count) + " " + getString(R.string.san_pham)
    }

    /** The chosen products by id, for the search pages to show their quantities. */
    fun getCurrentMapProduct(): HashMap<Int, Product> = LinkedHashMap<Int, Product>().apply {
        // The map keeps the order of the parts; if two parts share a productId, the later one
        // wins.
        components.results.forEach { this[it.productId] = it.convertToProduct() }
    }

    fun getCurrentJsonContent(): JsonContent = JsonContent(orderDetails = emptyList())

    /** The products chosen on the search screen become the parts of the combo. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchCompleted(event: BusEvent.SendDataAfterSearchComplete) {
        // Each searched product becomes a part, and parts missing from the search are dropped. A
        // part with the same productId keeps its other fields and takes the new product, with the
        // quantity split by unit. For example, 3 in the large unit gives quantity 0.0 and
        // quantityLargeUnit 3.0, while 3 in the small unit gives 3.0 and 0.0. Unmatched products
        // come from convertFromProduct.
        components.results = event.products.map { product ->
            components.results.find { it.productId == product.safeId }
                ?.copy(product = product, quantity = if (product.isLargeUnit) 0.0 else product.quantity,
                    quantityLargeUnit = if (product.isLargeUnit) product.quantity else 0.0)
                ?: ComponentsDetail.convertFromProduct(product)
        }
        components.updateCount()
        updateCount(components)
        displayImageEmpty(components.results.isEmpty())
        showListComponent(components)
    }
}
