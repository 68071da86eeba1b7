/*
 * Holds the order content for the payment-detail screen and toggles its vouchers by id, reporting
 * the new count to the view and recomputing the voucher sum from the parent presenter's realPrice.
 */
package vn.lordarel.cashiers.ui.pay.fragment.detail

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.properties.Delegates
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class DetailPayPresenter
@Inject
constructor (
    private val mDataManager: DataManager
) : DetailPayContract.Presenter(){

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    // Only assigning a new value pushes its vouchers to showVoucher; mutating the current
    // JsonContent in place does not.
    var jsonContent  by Delegates.observable(JsonContent()) { _, _, new ->
        view.showVoucher(new.moreAttributesLocal.vouchers)
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
    override fun addOrRemoveVoucher(voucher: Voucher) {
        val list = jsonContent.moreAttributesLocal.vouchers.toMutableList()
        if (voucherExist(voucher)) {
            // first cannot throw here because voucherExist found a match; if ids repeat, only the
            // first match is removed.
            list.remove(list.first { it.id == voucher.id })
        } else {
            list.add(voucher)
        }
        view.countVoucherApply(list.size)
        // Assigning the nested list does not fire the observable, so showVoucher is not called
        // after a toggle.
        jsonContent.moreAttributesLocal.vouchers =  list
        jsonContent.sumVoucher(view.getParentPresenter().realPrice)
       }

    override fun voucherExist(voucher: Voucher) = jsonContent.moreAttributesLocal.vouchers.any {
        it.id == voucher.id
    }



}
