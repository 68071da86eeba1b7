/*
 * Declares the payment screen contract. View lists the display callbacks a presenter drives:
 * totals, tax, discount, change, received amount, partner, loading, errors and post-payment
 * handling. Presenter lists payment, discount, partner, server-event, deletion, printing and
 * offline-save operations. ViewUI groups screen helpers that reach the hosting PayActivity and
 * PayPresenter. Several Presenter methods report through lambdas such as doSomeThing, action or
 * actionDone instead of return values.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.content.Context
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.ResponsePayCard
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.PayPresenter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PaymentContract {
    interface View : MvpView,FragmentView{
        fun initPaymentView()
        fun setTotalPriceTextView(totalPrice:Double)
        fun setTotalTax(totalTax:Double,vatString: String)
        fun setTotalDiscount(totalDiscount:Double)
        fun setDisCountEditText(disCount:Double)
        fun setExcessCash(excessCash:Double)
        fun setPaymentPaid(paymentPaid:Double)
        fun setAmountReceive(amountReceive:Double,isShow:Boolean)
        fun updateStateUIButtonPrint(isEnable:Boolean)
         fun updatePartnerUI(mJsonContent: JsonContent, isClearOldPartner:Boolean)
        fun displayProgressLoading(display:Boolean = true)
        fun displayToastError()
        fun handlerUIAfterPayDone(activity: BaseActivity,isPrintAuto:Boolean)
        fun showMessageSaveOffline()
        fun sendDataFromClientToServer(serverEvents: ServerEvents)
        fun showMessagePayResultHttp400(message:String,isPay:Boolean = false)
        fun handleDeleteOrder(isSuccess: Boolean)
        fun showToastNotConnectInternet()
        fun showMessagePrintCookDone()
        fun showMessagePrintCookDoned()
    }
    abstract class Presenter : BasePresenter<View>() {
        /**
         * The PayResult arrives only through doSomeThing, so any step that needs it belongs inside
         * that lambda.
         */
        abstract fun pay(context:Context,paymentData: PaymentData,doSomeThing:(payResult: PayResult)->Unit)
        abstract fun updatePayCode(payResult: PayResult)
        /**
         * calculator is the only calculation method that returns a value; the two
         * calculatorDisCount overloads differ only in taking the discount change as a Double or as
         * raw String input.
         */
        abstract fun calculator(jsonContent: JsonContent,isVnd:Boolean): Double
        abstract fun calculatorDisCount(jsonContent: JsonContent,isVnd:Boolean,disCountChange: Double)
        abstract fun calculatorDisCount(jsonContent: JsonContent,isVnd:Boolean,disCountChange: String)
        abstract fun updatePartner(jsonContent: JsonContent)
        abstract fun updateExcessCash(jsonContent: JsonContent)
        abstract fun updateAmountRecieve(jsonContent: JsonContent)
        /**
         * jsonContent is nullable here, and getJsonContent may also return null, so
         * implementations must cope with absent order content.
         */
        abstract fun paymentSendMessage(context: Context,jsonContent: JsonContent?,isSendMessage:Boolean = true)
        abstract fun createOfflineCode():String
        abstract fun setNewPartner(partner:Partner)
        abstract fun sendChangePayment(activity: BaseActivity,sendChangePayment: SendChangePayment,action:()->Unit)
        abstract fun updateServerEvents(serverEvents: ServerEvents)
        abstract fun deleteOrder(sendChangePayment: SendChangePayment)
        abstract fun deletePayment(serverId:Long)
        abstract fun getStatusPayment(activity: BaseActivity, sendChangePayment: SendChangePayment)
        abstract fun updateServerEventsOffline(cashiersService: CashiersService,serverEvents: ServerEvents)
        abstract fun updateServerEventsPrintProvisional(cashiersService: CashiersService)
        abstract fun getJsonContent():JsonContent?
        abstract fun loadJsonContent(roomId:Int,position: String)
        /**
         * actionDone defaults to an empty lambda, so callers may omit it when nothing follows.
         */
        abstract fun handlerDataPrinter(actionDone:()->Unit = {})
        abstract fun getServerEventFromDB(roomId:Int,position: String,detailType:Float)

        abstract fun updateOnHandAfterPay( action: () -> Unit)
        /**
         * printTemp also appears on ViewUI; this version defaults number to null, while the ViewUI
         * one requires an explicit argument.
         */
        abstract fun printTemp(number:String? = null)
        abstract fun clearLoopCheckTime()
        abstract fun addDataQRCode(payResult: PayResult, action:(PayResult)->Unit )
        abstract fun saveOfflinePaymentData(paymentData: PaymentData)
        abstract fun checkQuantityAvailabilities(jsonContent:JsonContent, action: () -> Unit)
    }

    /**
     * ViewUI extends neither MvpView nor View, so it is implemented separately from them.
     */
    interface ViewUI{
        fun collapsePartnerExpansion(isAnimation:Boolean =true)
        fun updateTypeAccountView()
        fun displayDataCalculator(isShow:Boolean = false)
        fun showRadio(isVND:Boolean)
        fun handlerUIFollowCalculator()
        fun getParent(): PayActivity
        /**
         * parentPresenter may return null while getParentPresenter does not, so callers pick
         * between a null check and assuming a parent exists.
         */
        fun parentPresenter(): PayPresenter?
        fun getParentPresenter(): PayPresenter
        fun payAfterSwipeCard(responsePayCard: ResponsePayCard, typePrint: Int = 2)
        fun printTemp(number:String?)
        fun showDialogChooseCurrency(currency:(String)->Unit)
        fun resetServerEvent(serverEvents: ServerEvents)
        fun clearPaymentView()
        fun showMessagePrintError()
        /**
         * position is nullable but defaults to -1 rather than null, so it is null only when a
         * caller passes null explicitly.
         */
        fun showDialogChooseActive(position: Int? = -1, currency:(Int,Account)->Unit)

    }
}
