/*
 * Presenter for booking details. It holds a lazily created CompositeDisposable and a booking list
 * that starts empty, and clears the disposables when the view detaches.
 */
package vn.lordarel.cashiers.ui.booking.detail

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Booking
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class BookingDetailPresenter @Inject constructor(private val mDatamanager: DataManager,
                                            @ApplicationContext private val mContext: Context) : BookingDetailContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    private var listBooking: ArrayList<Booking> = arrayListOf()

    override fun detachView() {
        super.detachView()
        // clear disposes any subscriptions held but leaves the container usable for a later
        // attach; because it is lazy, this is also the first access if nothing was added.
        mDisposables?.clear()
    }

}
