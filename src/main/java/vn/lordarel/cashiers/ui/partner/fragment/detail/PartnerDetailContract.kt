/*
 * Defines the contract between a partner detail screen and its presenter. The presenter works with
 * Partner, PartnerOnline and PartnerGroup data and hands its results back through doAction
 * callbacks rather than return values.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.partner.PartnerActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PartnerDetailContract {

    interface View : MvpView, FragmentView {


        /**
         * The error defaults to null, so implementations must handle being called without a
         * throwable.
         */
        fun showErrorMessage(error: Throwable? = null)

        fun getParent(): PartnerActivity?

        fun displayUITypeAction()

        fun handlerPartnerBeforeSend()

        fun handlerDoneAction()

    }

    abstract class Presenter : BasePresenter<View>() {

        /**
         * Takes a Partner and delivers a PartnerOnline to doAction.
         */
        abstract fun initData(partner: Partner, doAction: (PartnerOnline) -> Unit)

        /**
         * Takes a PartnerOnline and delivers the resulting Partner to doAction.
         */
        abstract fun insertOrUpdatePartner(partner: PartnerOnline,compareDebt: Double,comparePoint :Int, doAction: (Partner) -> Unit)


        /**
         * The outcome reaches the caller only as the Boolean passed to doAction.
         */
        abstract fun deletePartner(partner: Partner, doAction: (Boolean) -> Unit)

        /**
         * Returns nothing and takes no callback.
         */
        abstract fun getPartnerGroup()

        abstract fun addNewPartnerGroup(partnerGroup: PartnerGroup, doAction: (PartnerGroup) -> Unit)

        abstract fun printCodePartner(partner: Partner)

    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val PartnerDetailContract.View.parent: PartnerActivity? get() = getParent()
