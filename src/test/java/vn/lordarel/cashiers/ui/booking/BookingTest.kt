/*
 * Runs the booking flow against the test server. The server is started once for the class. The
 * test then signs in and triggers the booking entry of the navigation drawer, and takes the
 * activity that entry starts. It checks the fragment placed in the main container and the week
 * view inside it.
 */
package vn.lordarel.cashiers.ui.booking

import com.alamkanak.weekview.WeekView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.booking.scheduler.BookingSchedulerFragment
import vn.lordarel.cashiers.ui.main.MainActivity

/**
 * Bookings, from the program's start: the home screen opens the booking
 * schedule, a week view that asks its presenter for the bookings of each month shown.
 */
@RunWith(RobolectricTestRunner::class)
class BookingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun theScheduleShowsTheWeek() {
        val home = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity
        // performIdentifierAction runs the menu item's action directly, so the drawer is never
        // opened or laid out before the booking activity starts.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_booking, 0)
        val booking = ProgramRun.follow { it is BookingActivity } as BookingActivity
        val scheduler = booking.supportFragmentManager.findFragmentById(R.id.layoutFragmentOverAll)
        assertTrue(scheduler is BookingSchedulerFragment)
        val week = booking.findViewById<WeekView>(R.id.weekView)
        assertTrue(week.isShown)
        // no booking is held yet: every month asked for has no event
        assertEquals(0, week.monthChangeListener!!.onMonthChange(2026, 12).size)
    }
}
