/*
 * Defines the view and presenter pair for the partner overview list: the presenter's load call
 * passes its partner list to a callback, which the view renders, and the view also exposes its
 * host activity and that activity's presenter.
 */
package vn.lordarel.cashiers.ui.partnerV2.overall

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Activity
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Presenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PartnerOverallContract {

    interface View : MvpView {

        fun initRecyclerPartnerOverall()

        fun getDefaultPartnerId(): Int

        fun showListPartnerData(partner: List<Partner>)

        fun showListMorePartnerData(partner: List<Partner>)

        fun getParent(): PartnerV2Activity

        fun getParentPresenter(): PartnerV2Presenter

        fun displayStateEmptyList(isEmpty: Boolean)

    }

    abstract class Presenter : BasePresenter<View>() {

        /**
         * Results come back through showPartnerData, not a return value; a call that uses every
         * default passes an empty key, partner id 0 and offset 0.
         */
        abstract fun loadPartnerOffline(
            keySearch: String = "",
            idPartnerDefault: Int = 0,
            offset: Int = 0,
            showPartnerData: (partnersOffline: List<Partner>) -> Unit
        )

    }

}

/** The host screen (and its presenter) under the property names the callers read. */
val PartnerOverallContract.View.parent: PartnerV2Activity get() = getParent()
val PartnerOverallContract.View.parentPresenter: PartnerV2Presenter get() = getParentPresenter()
