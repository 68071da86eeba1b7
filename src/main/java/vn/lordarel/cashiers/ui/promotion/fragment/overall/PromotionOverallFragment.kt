/*
 * Shows the promotion overview screen, which has a list of product promotions, a count label and a
 * no-result image. setLayout injects the adapter and presenter, then attaches the view, and
 * attaching starts the presenter's load. createVariableView sends list taps to the edit screen and
 * the add button to product search. The presenter then calls back into showPromotion or
 * showPromotionEmpty, updateUIByResult and showCountItem, and onDestroy detaches the view.
 */
package vn.lordarel.cashiers.ui.promotion.fragment.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_promotion_overall.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.ui.promotion.PromotionActivity
import vn.lordarel.cashiers.ui.promotion.PromotionPresenter
import vn.lordarel.cashiers.ui.promotion.adapter.PromotionOverallAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * A simple [Fragment] subclass.
 */
class PromotionOverallFragment : BaseFragment(), PromotionOverallContract.View {

    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity type.
     */
    override val parent: PromotionActivity get() = baseActivity as PromotionActivity

    override val parentPresenter: PromotionPresenter
        get() {
            return parent.presenter
        }

    @Inject
    lateinit var adapter: PromotionOverallAdapter

    @Inject
    lateinit var presenter: PromotionOverallPresenter

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection must come before attachView, because presenter and adapter are lateinit and
        // attachView immediately starts loading promotions that later reach the adapter.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)

        val view = inflater.inflate(R.layout.fragment_promotion_overall, container, false)
        return view
    }

    override fun createVariableNormal(bundle: Bundle?) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().recycleList.apply {
            // A tap hides the soft keyboard, then asks the host activity to open the edit screen
            // for the tapped promotion.
            adapter = this@PromotionOverallFragment.adapter.listener { productPromotion ->
                baseActivity.hideSoftKeyboard()
                this@PromotionOverallFragment.parent.goToPromotionEditFragment(productPromotion);
            }
            initLinearLayoutManager(0, false)
        }

        requireView().addNewView.apply {
            setOnClickListener {
                this@PromotionOverallFragment.parent.goToSearchOneProductActivity(false)
            }
        }
    }

    override fun showPromotion(listPromotion: List<ProductPromotion>) {
        // The adapter gets a new mutable copy, so the presenter's list is not shared with it.
        adapter.setList(listPromotion.toMutableList())
    }

    override fun showPromotionEmpty() {
        adapter.clearAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Only the no-result image changes here; the list and the count row are handled by the other
     * callbacks.
     */
    override fun updateUIByResult(isNotResult: Boolean) {

        requireView().imageDataNotResult.apply {
            visibility = if (isNotResult) View.VISIBLE else View.GONE
        }
    }

    override fun showCountItem(size: Int) {
        // A zero count hides the count row with INVISIBLE, which keeps its space in the layout,
        // and shows the no-result image.
        if (size == 0) {
            requireView().layout_count_item.apply {
                visibility = View.INVISIBLE
            }
            updateUIByResult(true)
        } else {
            requireView().layout_count_item.apply {
                visibility = View.VISIBLE
            }
            var total = getString(R.string.ff1s_khuyen_mai_2).format(size.toString())
            // Counts from 1 to 9 get a "0" in front of the whole formatted string, not just the
            // number. For example, a size of 7 gives "0" followed by the string formatted with
            // "7", while 12 gets no prefix.
            if (1 <= size && 9 >= size) {
                total = "0" + total
            }
            requireView().tvTotalItem.apply {
                text = total
            }
        }


    }
}
