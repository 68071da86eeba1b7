/*
 * Contract for the promotion edit screen. The view exposes its hosting PromotionActivity and that
 * activity's presenter, and it renders a promotion or a unit-choice dialog. The presenter loads
 * the first promotion and updates or deletes one.
 */
package vn.lordarel.cashiers.ui.promotion.fragment.edit

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.PromotionUpdate
import vn.lordarel.cashiers.ui.promotion.PromotionActivity
import vn.lordarel.cashiers.ui.promotion.PromotionPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PromotionEditContract {

    interface View : MvpView{

        val parent: PromotionActivity

        val parentPresenter: PromotionPresenter

        fun showDialogChooseUnit(product: Product)

        fun showFirstPromotion(promotion:ProductPromotion)
    }

    abstract class Presenter : BasePresenter<View>() {


        abstract fun loadFirstPromotion()

        /**
         * Implementations report the outcome through action, passing true on success and false on
         * failure.
         */
        abstract  fun updateProductPromotion(productPromotion: ProductPromotion,listPromotion:List<PromotionUpdate>, action:(isSuccess:Boolean)->Unit)

        abstract  fun  deleteProductPromotion(promotion: ProductPromotion, action:(isSuccess:Boolean)->Unit)
    }

}
