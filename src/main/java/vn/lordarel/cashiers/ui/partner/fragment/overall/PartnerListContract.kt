/*
 * Pairs a view and a presenter for the partner list. The presenter's one loading method returns
 * partners through a callback, and the view shows them, the refresh and progress indicators, and
 * the empty-list state.
 */
package vn.lordarel.cashiers.ui.partner.fragment.overall

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.partner.PartnerActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PartnerListContract {

    interface View : MvpView {
        fun showRefresh(isShow: Boolean)
        fun showProgress(isShow: Boolean)
        fun displayStateEmptyList(isEmpty: Boolean)
        fun showListPartnerData(partner: List<Partner>)
        fun showListMorePartnerData(partner: List<Partner>)
        fun getParent(): PartnerActivity?
        fun getDefaultPartnerId(): Int
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * Defaults declared on this abstract method apply to every override, which cannot declare
         * its own. ignorePartnerDefault has no default, so every call must pass it.
         */
        abstract fun loadPartnerOffline(keySearch: String = "", idPartnerDefault: Int = 0,
                                        ignorePartnerDefault: Boolean, offset: Int = 0,
                                        showPartnerData: (partnerList: List<Partner>) -> Unit)
    }
}
