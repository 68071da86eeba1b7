/*
 * Supplies the scheduler fragment with booking data as calendar events, built on demand from its
 * booking list, and clears its subscriptions when the view detaches.
 */
package vn.lordarel.cashiers.ui.booking.scheduler

import android.content.Context
import com.alamkanak.weekview.WeekViewEvent
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Booking
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class BookingSchedulerPresenter @Inject constructor(private val mDatamanager: DataManager,
                                                    @ApplicationContext private val mContext: Context) : BookingSchedulerContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    private var listBooking: ArrayList<Booking> = arrayListOf()


    override fun detachView() {
        super.detachView()
        // clear disposes held subscriptions but keeps the container reusable for a later attach.
        mDisposables?.clear()
    }

    /**
     * Each booking becomes one event whose id is its index in listBooking, so the third booking
     * gets id 2 and ids shift if the list order changes. A new list is returned on each call, so
     * the fragment can merge and filter it without changing listBooking.
     */
    fun getWeekViewEvents(): MutableList<WeekViewEvent> {
        return listBooking.mapIndexed { index, booking ->
            booking.convertToWeekViewEvent(index.toLong(), booking.title)
        }.toMutableList()

    }
}
