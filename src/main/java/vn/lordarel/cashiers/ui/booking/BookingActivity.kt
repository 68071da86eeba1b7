/*
 * Hosts the booking screen. On start it injects its dependencies, attaches the injected presenter
 * to itself, inflates the booking layout and, only on a fresh start, places the scheduler fragment
 * into layoutFragmentOverAll.
 */
package vn.lordarel.cashiers.ui.booking

import android.os.Bundle
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.booking.scheduler.BookingSchedulerFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class BookingActivity : BaseActivity(), BookingContract.View {
    @Inject
    lateinit var presenter: BookingPresenter

    override fun createVariableNormal() {

    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Injection has to run before attachView because presenter is lateinit; reading it first
        // would throw UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_booking)

        // A non-null savedInstanceState means the activity is being recreated, so the scheduler
        // fragment is shown only on the first creation.
        if (savedInstanceState == null) {
            showBookingSchedulerFragment()
        }
    }

    override fun createVariableView() {
    }

    override fun showBookingSchedulerFragment() {
        val bundle = Bundle()
        // handlerMultiUIwh960 gets two lambdas and decides which one runs; both show the same
        // fragment class, by canonical name, in the same container with the same empty bundle.
        handlerMultiUIwh960(//CHO MOBILE
                {
                    displayFragment(
                            R.id.layoutFragmentOverAll,
                            BookingSchedulerFragment::class.java.canonicalName!!,
                            bundle)
                },
                // CHO TABLET
                {
                    displayMultiFragment(R.id.layoutFragmentOverAll, BookingSchedulerFragment::class.java.canonicalName!!, "", bundle)

                })
    }

    override fun createLayout() {

    }
}
