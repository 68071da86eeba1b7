/*
 * Declares the contract between the promotion overview view and its presenter: the presenter loads
 * promotions and pushes them to the view's list, empty-state, no-result and count methods.
 */
package vn.lordarel.cashiers.ui.promotion.fragment.overall

import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.ui.promotion.PromotionActivity
import vn.lordarel.cashiers.ui.promotion.PromotionPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PromotionOverallContract {
    interface View : MvpView {

        fun showPromotion(listPromotion: List<ProductPromotion>)

        fun showPromotionEmpty()

        /**
         * Called with no argument, it shows the no-result state.
         */
        fun updateUIByResult(isNotResult: Boolean = true)

        fun showCountItem(size : Int)

        val parent: PromotionActivity
        val parentPresenter: PromotionPresenter
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadListPromotion()
    }
}
