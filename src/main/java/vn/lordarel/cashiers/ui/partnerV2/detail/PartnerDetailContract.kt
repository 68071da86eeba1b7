/*
 * Defines the two sides of the partner detail screen: a View that renders and validates input, and
 * a Presenter that loads, saves, deletes and prints partners. Results come back through callbacks,
 * which the click listeners use to finish the action and post bus events.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Activity
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Presenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PartnerDetailContract {
    interface View : MvpView, FragmentView {
        fun getParent(): PartnerV2Activity
        fun getParentPresenter(): PartnerV2Presenter
        fun displayButton(typeScreen: Int)

        fun displayUITypeAction()

        fun clearUI()

        fun handlerPartnerBeforeSend()

        fun showMessageFormatBirthdayFail()

        /**
         * The click listeners call checkBirthday and then checkName and stop at the first false,
         * so nothing is sent.
         */
        fun checkBirthday(): Boolean

        fun checkName(partner: PartnerOnline): Boolean

        fun showMessageHandlerDeleteDataError(partnerName: String)

        fun handlerDoneAction()

        fun showDialogProgress(isShow: Boolean)

        fun showResultError(mess: String)

        fun showMessageHandlerDataError()

        fun showMessageCheckInternet()

        /**
         * Each of the nine initGroup methods, zero to eight, takes the same nullable drawable.
         */
        fun initGroup0(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup1(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup2(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup3(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup4(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup5(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup6(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup7(customerVectorDrawable: VectorDrawableCompat?)

        fun initGroup8(customerVectorDrawable: VectorDrawableCompat?)
    }


    abstract class Presenter: BasePresenter<View>(){
        /**
         * Hands the loaded PartnerOnline to doAction instead of returning it.
         */
        abstract fun initData(partner: Partner, doAction: (PartnerOnline) -> Unit)
        abstract fun handlerGroupData()

        abstract fun initOrderPermission()
        abstract fun printCodePartner(partner:Partner)

        /**
         * Used for both create and update; doAction receives the saved Partner, which the
         * listeners put into their bus event.
         */
        abstract fun insertOrUpdatePartner(partner: PartnerOnline, compareDebt: Double, comparePoint:Int, doAction: (Partner) -> Unit)

        abstract fun isValidFormat(format: String, value: String): Boolean

        /**
         * doAction gets true on success; on false the delete listener shows an error and posts no
         * event.
         */
        abstract fun deletePartner(partner: Partner, doAction: (Boolean) -> Unit)
    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val PartnerDetailContract.View.parent: PartnerV2Activity get() = getParent()
val PartnerDetailContract.View.parentPresenter: PartnerV2Presenter get() = getParentPresenter()
