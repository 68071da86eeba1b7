/*
 * Handles the voucher detail screen's print and delete actions. Printing reads the stored printer
 * setting and hands the formatted text to the view's print service. Deleting calls the data
 * manager off the main thread and reports success or failure to the view through showUpdateData.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class VoucherSettingDetailV2Presenter @Inject
constructor(private val dataManager: DataManager,
            private val preferencesHelper: PreferencesHelper,
            private val escPosManager: EscPosManager,
            @ApplicationContext private val mContext: Context
) : VoucherSettingDetailV2Contract.Presenter() {
    // Only delegates to the base class, so overriding it changes nothing.
    override fun detachView() {
        super.detachView()
    }


    override fun printTempVoucher(voucher: VoucherResult) {

        // print temp
        val tmp = preferencesHelper.getPrinterSetting().temp
        // When the stored temp printer is set to NO_PRINT, this method does nothing.
        if (tmp.id != PrintType.NO_PRINT.value) {
            // The size field packs two values: with size 5832, mod becomes 58 and col becomes 32.
            val mod = tmp.size / 100
            val col = tmp.size % 100
            // The print manager passes back a string, which the view's print service then prints
            // using the application context.
            escPosManager.printTempVoucher(mod, col, voucher) { s: String -> view.printServ.startActionPrintTemp(mContext, s) }
        }
    }

    override fun deleteTempVoucher(voucherResult: VoucherResult) {
        // A zero or negative id is reported as a failed update without contacting the data
        // manager.
        if(voucherResult.id<=0){
            view.showUpdateData(false)
            return
        }
        // The deletion runs on the IO scheduler. Its outcome reaches the view on the main thread
        // as true on completion or false on any error.
        dataManager.deleteVoucher(voucherResult.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    view.showUpdateData(false)
                }, onComplete = {
                    view.showUpdateData(true)
                })
    }
}
