/*
 * Pairs a view, which exposes its host PriceBookV2Activity, with a presenter that loads categories
 * and posts a price calculation, running a callback afterwards.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.institutepricelistnormal

import vn.lordarel.cashiers.data.model.CalculatorPriceBook
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InstitutePriceListNormalContact {

    interface View : MvpView {
        val parent: PriceBookV2Activity
    }

    abstract class Presenter : BasePresenter<View>() {


        abstract fun getCategory()

        abstract fun postCalculator(calculatorPriceBook: CalculatorPriceBook, action: () -> Unit)
    }
}
