/*
 * Shows bookings on a WeekView calendar. When the view is ready, it sets an event click listener
 * that only logs. It also sets a month loader that merges the presenter's booking events with
 * events added on this fragment. Tapping an empty slot adds a one-hour event and asks the calendar
 * to reload. Events added this way live only in listEvent of this fragment instance.
 */
package vn.lordarel.cashiers.ui.booking.scheduler

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alamkanak.weekview.MonthLoader
import com.alamkanak.weekview.WeekView
import com.alamkanak.weekview.WeekViewEvent
import java.util.Calendar
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.ui.basic.MvpView
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class BookingSchedulerFragment : BaseFragment(), BookingSchedulerContract.View {
    @Inject
    lateinit var presenter: BookingSchedulerPresenter
    /**
     * Holds events made by tapping empty slots. They are appended after the presenter's events on
     * each month load and are lost when a new fragment instance is created.
     */
    private val listEvent = arrayListOf<WeekViewEvent>()
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_booking_scheduler, container, false)
    }

    override fun createVariableReload(bundle: Bundle) {

    }


    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Runs from createVariableView, after setLayout has inflated the layout, so requireView
        // can find the weekView.
        displayWeekView()
    }


    private fun displayWeekView() {
        val weekView = requireView().findViewById<WeekView>(R.id.weekView)
        val onEventClickListener = WeekView.EventClickListener { event, eventRect ->
            Log.e("aaaa", "setOnEventClickListener $event - $eventRect")
        }
        requireView().findViewById<WeekView>(R.id.weekView).setOnEventClickListener(
                onEventClickListener)

// The week view has infinite scrolling horizontally. We have to provide the events of a
// month every time the month changes on the week view.
        val monthChangeListener = object : MonthLoader.MonthChangeListener {
            // WeekView asks once per displayed month, so each call returns only the bookings
            // starting in newYear and newMonth.
            override fun onMonthChange(newYear: Int, newMonth: Int): MutableList<WeekViewEvent> {
                // newMonth is 1-based while Calendar.MONTH is 0-based, so one is added: an event
                // starting in March has MONTH 2 and matches newMonth 3. The year check keeps the
                // same month of other years out. An event that crosses a month boundary shows only
                // in its starting month.
                return (presenter.getWeekViewEvents() + listEvent).filter {
                    it.startTime.get(Calendar.YEAR) == newYear &&
                            it.startTime.get(Calendar.MONTH) + 1 == newMonth
                }.toMutableList()
            }

        }
        weekView.setMonthChangeListener(monthChangeListener)
// Set click listener for empty view
        weekView.emptyViewClickListener = WeekView.EmptyViewClickListener { time ->
            time.set(Calendar.HOUR_OF_DAY, 3)
            // Together with the hour set just above, this puts the new event at 03:00 on the
            // tapped day, whichever slot was tapped; seconds and milliseconds stay as WeekView
            // passed them.
            time.set(Calendar.MINUTE, 0)
            // A clone is used so that adding the hour moves only the end. For example, a start of
            // 03:00 gives an end of 04:00.
            val endTime = time.clone() as Calendar
            endTime.add(Calendar.HOUR, 1)
            // Every event added here gets id 1 and the same name.
            val mEvent = WeekViewEvent(1, "aaaa", time, endTime)
            mEvent.setColor(resources.getColor(R.color.colorAccent))
            listEvent.add(mEvent)
            val weekViews = requireView().findViewById<WeekView>(R.id.weekView)
            // This asks the calendar to reload its events, which runs onMonthChange again; there
            // listEvent, now holding the new event, is merged in.
            weekViews.notifyDatasetChanged()
        }
    }
}
