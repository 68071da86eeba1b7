/*
 * Declares the promotion screen's contract. The presenter inserts a product promotion and reports
 * success through a Boolean callback, and the View navigates between the overview, the edit screen
 * and the product picker.
 */
package vn.lordarel.cashiers.ui.promotion

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.PromotionInsert
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PromotionContract {

    abstract class Presenter : BasePresenter<View>() {
        abstract fun insertProductPromotion(promotion : PromotionInsert, action: (Boolean) -> Unit)

    }

    interface View : MvpView {
        fun goToSearchOneProductActivity(isSelectOneProduct : Boolean)

        fun gotoPromotionOverallFragment()

        /**
         * Opens the edit screen either from an existing ProductPromotion or from a newly picked
         * pair of products.
         */
        fun goToPromotionEditFragment(promotion: ProductPromotion)

        fun goToPromotionEditFragment(productCondition: Product, productPromotion: Product)

    }
}
