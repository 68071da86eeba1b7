/*
 * Defines the pay screen's presenter and view contract, where the view forwards requests to the
 * presenter, which answers through callback lambdas or view methods. ViewParent holds the methods
 * on the parent side of the pay screen.
 */
package vn.lordarel.cashiers.ui.pay

import android.widget.EditText

import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.pay.fragment.calculator.CalculatorFragment
import vn.lordarel.cashiers.ui.pay.fragment.detail.DetailPayFragment
import vn.lordarel.cashiers.ui.pay.fragment.payment.PaymentFragment
import vn.lordarel.cashiers.ui.pay.fragment.voucher.VoucherFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PayContract {
    abstract class Presenter : BasePresenter<View>() {
        /**
         * Computes suggested payment totals for the order content and delivers them through
         * action.
         */
        abstract fun getTotalPaymentSuggestion(jsonContent: JsonContent, action: (total: List<Double>) -> Unit)
        /**
         * Searches stored partners by keySearch, starting at offset for paging, with
         * idPartnerDefault passed along with the query.
         */
        abstract fun loadPartnerOffline(keySearch: String, idPartnerDefault: Int, offset: Int, action: (List<Partner>) -> Unit)
        abstract fun loadPartnerOffline(keySearch: String, offset: Int, action: (List<Partner>) -> Unit)
        abstract fun searchBarCodeFollow(barCode: String)
        /**
         * Callers pass doAction to be given the partner, and PartnerAdapterAction supplies
         * PartnerChosenAction here.
         */
        abstract fun handlerChoosePartner(partner: Partner, doAction: (Partner) -> Unit)

    }

    interface View : MvpView {
        fun setNewJsonContent(jsonContent: JsonContent)
        fun setNewPartner(partner: Partner)
        fun goPayCardApp(payCardRequest: RequestPayCard)
        fun goPartnerActivity(jsonContent: JsonContent)
        fun displayPaymentFragment()
        fun displayVoucherFragment(jsonContent: JsonContent)
        fun displayCalculatorFragment(type: Int, editText: EditText? = null)
        fun displayDetailPayFragment(jsonContent: JsonContent)
        /**
         * The action receives a nullable card string.
         */
        fun checkAndShowDialogCardNumber(defaultIndex: Int, action: (card: String?) -> Unit)
        fun showQuickMenu(isShow: Boolean)
        fun showQuickMenuhw960(isShow: Boolean)
        fun setupQuickMenu()
        fun displayProgressDialog(isShow: Boolean)
        fun closePayLayout()
        /**
         * These find and get accessors return nullable fragments, which callers such as
         * OptionsMenuClickListener must check before use.
         */
        fun findPaymentFragment() : PaymentFragment?
        fun findCalculatorFragment() : CalculatorFragment?
        fun findVoucherFragment() : VoucherFragment?
        fun getPaymentFragment(): PaymentFragment?
        fun getDetailPayFragment(): DetailPayFragment?
        fun getTotalPaymentSuggestion(action: (total: List<Double>) -> Unit)
        fun isShowQRCode(): Boolean
        fun showDialogPartner(partnerIdDefault : Int)
        fun searchPartnerBarcodeCompleted(partner: Partner)
        fun showDialogPartnerDetail(partner: Partner)
        /**
         * The action receives a title and a content string from the dialog.
         */
        fun showInputDialog(checkOut: String, description: String, action: (title: String, content: String) -> Unit)
    }

    /**
     * initPayFragment defaults isFirst to true when called without an argument.
     */
    interface ViewParent {
        fun showPayPopup(jsonContent: JsonContent)
        fun initPayFragment(isFirst: Boolean = true)
        fun getServerEvent(): ServerEvents
    }
}
