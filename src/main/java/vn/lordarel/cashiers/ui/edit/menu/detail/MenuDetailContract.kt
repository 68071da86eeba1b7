/*
 * Defines the contract between the menu product detail screen and its presenter. The presenter
 * drives a View and reports outcomes through the View's message, progress and clear methods. Each
 * data operation on the Presenter returns nothing and hands its result to a doAction callback. The
 * View also exposes its parent MenuActivity and MenuPresenter.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.edit.table.MenuActivity
import vn.lordarel.cashiers.ui.edit.table.MenuPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuDetailContract {

    interface View : MvpView , FragmentView {
        /**
         * Nullable, so callers must check it before reaching the host activity.
         */
        val parent : MenuActivity?
        fun initGroup0(customerVectorDrawable:VectorDrawableCompat?)
        fun initGroup1(customerVectorDrawable:VectorDrawableCompat?)
        fun initGroup2(customerVectorDrawable:VectorDrawableCompat?)
        fun initGroup3(customerVectorDrawable:VectorDrawableCompat?)
        fun initGroup4(customerVectorDrawable:VectorDrawableCompat?)
        fun initGroup5(customerVectorDrawable:VectorDrawableCompat?)
        fun initGroup6(customerVectorDrawable:VectorDrawableCompat?)
        fun initGroup7(customerVectorDrawable:VectorDrawableCompat?)
        fun showResultError(mess:String)
        fun clearUI()
        fun showDialogProgress(isShow:Boolean)
        fun handlerProductBeforeSend()
        fun handlerDoneAction()
        fun showMessageCheckInternet()
        fun showMessageHandlerDataError()
        fun setValueEtCode(code: String)
        fun showInputPrintBarcodeInformationDialog()
        fun setTextTitleForFirstBlock(any: Any)
        fun showMessageHandlerDeleteDataError(roomName: String)
        /**
         * The flag decides whether the product-type checkbox is shown.
         */
        fun updateCheckBoxFlowTypeProduct(isShow: Boolean)
        fun updateLayoutPriceForBlock(isShow: Boolean)
        fun displayButton(typeScreen: Int)
        fun displayUITypeAction()
        val parentPresenter: MenuPresenter?
    }

    /**
     * Typed on this contract's View through BasePresenter, so a concrete presenter drives exactly
     * these view methods.
     */
    abstract class Presenter : BasePresenter<View>() {
        /**
         * The CurrentOnHand for productId is passed to doAction rather than returned.
         */
        abstract fun getCurrentOnHand(productId: Int,doAction:(CurrentOnHand)->Unit)
        abstract fun getCategoryFollowId(id: Int, doAction:(Categorie)->Unit)

        /**
         * Cost and compareOnHand travel alongside the product, and the resulting Product is given
         * to doAction.
         */
        abstract fun insertOrUpdateProduct(product: Product,
                                           cost: Double,
                                           compareOnHand: Double,
                                           doAction:(Product)->Unit)

        abstract fun printTempBarcode(product: Product, quantity: Double, price: Double)
        /**
         * The outcome of the delete reaches the caller only as the Boolean passed to doAction.
         */
        abstract fun deleteProduct(product: Product,doAction:(Boolean)->Unit)

    }
}
