/*
 * Fragment for booking details. While its view is built, it injects its presenter through the host
 * activity's component, attaches itself to it and inflates the scheduler fragment's layout; its
 * other lifecycle hooks are empty.
 */
package vn.lordarel.cashiers.ui.booking.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.ui.basic.MvpView
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class BookingDetailFragment : BaseFragment(), BookingDetailContract.View {
    @Inject
    lateinit var presenter: BookingDetailPresenter
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before attachView because presenter is lateinit, and it needs baseActivity, so the
        // fragment must already be attached to its activity.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_booking_scheduler, container, false)
    }

    override fun createVariableReload(bundle: Bundle) {

    }


    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }
}
