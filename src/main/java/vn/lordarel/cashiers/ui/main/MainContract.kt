/*
 * Declares the main screen's MVP pair. View is the surface the presenter drives: it switches
 * fragments, launches other activities (some taking a Room), shows progress, toasts, counts and
 * network status, and exposes the print service and a CashiersService. Presenter, an abstract
 * BasePresenter bound to that View, covers branches, pings, data sync, offline data, permission
 * checks and QR payment checks. Work whose result comes later reports back through lambdas.
 */
package vn.lordarel.cashiers.ui.main

import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MainContract {
    interface View : MvpView, ActivityView {
        /**
         * The print service of the screen (BaseActivity's), which prints the kitchen tickets and
         * the table changes.
         */
        val printServ: PrintService

        /**
         * 0 online, 1 the server cannot be reached, 2 the connection to the other devices is down.
         */
        fun showNetworkStatus(state: Int)

        fun changeFieldId()
        fun displayDashboardFragment()
        fun displayProductsFragment()
        fun displayRoomsFragment()
        fun displayOrderFragment()
        fun displayVersionFragment()
        fun displaySettingFragment()
        fun displaySubSettingFragment(preferenceKey: String)
        fun handlerStateSubSettingFragment(isShow: Boolean)
        fun displayChartFragment()
        fun displayReportFragment()
        /**
         * The result is non-null here, unlike LoginContract.View.getService, so callers of this
         * View need no null check.
         */
        fun getService(): CashiersService
        fun displayRoomHistoryFragment()
        fun logout()
        fun singOut()
        /**
         * Both flags default to false, like those of Presenter.syncAllData, so a bare call sets
         * neither.
         */
        fun setupDataFollowAccount(isChangeBranch: Boolean = false, isChangeFieldId: Boolean = false)
        fun goMainActivity()
        fun goTempActivity()
        fun goHtmlActivity()
        fun goSelf()
        fun goShop()
        fun expiryDate()
        fun showDialogChooseBranch(branchs: List<Branch>)
        fun updateBranch(branchName: String)
        fun displayReportLastDayActivity()
        /**
         * Defaults to false, so a call without an argument passes isShow = false.
         */
        fun displayLayoutDateFromTo(isShow: Boolean = false)
        fun goToOrderStockActivity()
        fun goToOrderStockActivityV2()
        fun goToGroupPartnerActivity()
        fun goToPartnerActivity()
        fun goToSupplierGroupActivity()
        fun goToSupplierActivity()
        fun goToMoreActivity()
        fun goToEmployeeActivity()
        fun goToCategoryActivity()
        fun goToPromotionActivity()
        fun goToHistoryOrderProductActivity()
        fun goToHistoryReturnProductActivity()
        fun goToEditMenu()
        fun goToEditMenuActivity()
        fun goToEditTable()
        fun goToEditTableActivity()
        fun goToEditExtra()
        fun goToEditCustomerActivity()
        /**
         * callBySupport is false unless a caller passes true.
         */
        fun goToSettingActivity(callBySupport: Boolean = false)
        fun goToReturnProductActivity()
        fun goToInvoiceActivity()
        fun goToBookingActivity()
        fun goToCashFlowActivityV2()
        fun goToCastFlowActivity()
        fun goToTableActivity(room: Room)
        fun goToTableGroupActivity()
        fun goToPriceBookV2Activity()
        fun goToVoucherActivity()
        fun goToShopActivity(room: Room)
        fun goToMenuV2Activity()
        fun goToRestaurantV2Activity(room: Room)
        fun goToServedV2Activity(room: Room)
        fun goToInventoryActivity()
        fun goToInventoryActivityV2()
        fun goToPayooActivity()
        fun goToCloudFragment(title: String)
        fun displayProgressDialog(isShow: Boolean)
        fun showToastNotification(mess: String)
        fun showMessagePermissionFail()
        fun gotoMapSettingActivity()
        fun goToCashierSetting()
        fun setImageSession(url: String)
        fun showMessageBackConfirm()
        fun showInputInformationDialog()
        fun showMenuItem(permission: String)
        fun sendMessageNow(serverEvents: ServerEvents)
        fun goToQRCodeActivity()
        /**
         * Unlike the other isShow defaults in this View, this one is true, so
         * displayProgressLoading() with no argument passes true.
         */
        fun displayProgressLoading(isShow: Boolean = true)
        fun updateCloudOffline(count: Int)
        fun reloadDataWhenChangeBranch()
        fun showToastChangeTable(mess: String)
        fun showIPAddress()
        fun reloadDataRoomAfterPrint()
        fun goToLoginActivity()
        fun goToCallActivity()
        fun showImageMoreBranch(isShow: Boolean = false)
        fun showCountPendingOrder(count: Int)
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * The Product arrives through the callback, typed non-null, instead of as a return value.
         */
        abstract fun getProductDefault(productId: Int, action: (product: Product) -> Unit)
        abstract fun getBranchs()
        abstract fun getBranch(branchId: Int)
        abstract fun getCurrentBranch()
        abstract fun changeBranch(branchId: Int)
        /**
         * action takes no arguments and carries no success flag, unlike the Boolean callbacks
         * elsewhere in this contract.
         */
        abstract fun logout(action: () -> Unit)
        /**
         * ping, pingSession and checkWaitForConfirmation take a BaseActivity as an argument rather
         * than reading one from the View.
         */
        abstract fun ping(activity: BaseActivity)
        abstract fun pingSession(activity: BaseActivity)
        /**
         * Both flags default to false, and this declaration fixes that default for every override.
         */
        abstract fun syncAllData(isChangeBranch: Boolean = false, isChangeFeildId: Boolean = false)
        abstract fun initFirstDataShop()
        abstract fun isTelephonyEnabled(): Boolean
        /**
         * Both names are nullable, so readers must handle the case where no value is available.
         */
        abstract val currentUserName: String?
        abstract val currentRetailerName: String?
        abstract fun filterOrderByDateFromTo()
        /**
         * Takes the CashiersService as an argument rather than fetching it from the View.
         */
        abstract fun loadWaitForConfirmationAll(cashiersService: CashiersService)
        /**
         * actionDone receives true or false as the outcome, and the QR data goes in as one
         * SendInformationQRCode.
         */
        abstract fun updateSingleFeatureConfiguration(
            sendInformationQRCode: SendInformationQRCode,
            actionDone: (success: Boolean) -> Unit
        )

        abstract fun syncInformation(dialogView: android.view.View?)
        abstract fun checkWaitForConfirmation(activity: BaseActivity)
        abstract fun loadOfflineData()
        /**
         * The default group is a single space, not an empty string, so a call without an argument
         * checks that one-space name.
         */
        abstract fun isReadPermissionFlowGroup(groupName: String = " "): Boolean
        abstract fun isReadPermissionFlowId(permissionId: String): Boolean
        abstract fun pushOfflineRoomHistory()
        abstract fun clearCacheData()
        /**
         * changeTables is nullable, so an override has to accept null as well as a possibly empty
         * list.
         */
        abstract fun changeTableOffline(changeTables: MutableList<ChangeTable>?)
        abstract fun countPendingOrder()
        abstract fun runCheckBack()
        abstract fun checkQRCodePayment()
    }
}
