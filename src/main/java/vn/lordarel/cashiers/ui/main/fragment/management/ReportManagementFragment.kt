/*
 * Builds the report menu and wires its buttons to MainActivity report screens after inflation. The
 * cash book opens only when parent.presenter's group check on "AccountingTransaction" returns
 * true. The overview report uses an id-based check on "EndOfDay" instead, and opens the last-day
 * report only when that check returns true.
 */
package vn.lordarel.cashiers.ui.main.fragment.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class ReportManagementFragment : BaseFragment() {

    /**
     * Runs the activity component's inject before inflating. Passing false to inflate leaves the
     * view unattached to container.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_report_management, container, false)

    }

    /**
     * Reads the Fragment's own activity rather than baseActivity. The cast fails if the fragment
     * is detached (activity is null) or is hosted by another activity type.
     */
    private val parent: MainActivity
        get() = activity as MainActivity

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    /**
     * requireView() throws IllegalStateException if there is no view yet. Each listener reads
     * parent when the click happens, not when it is wired, so the cast always runs against the
     * host current at click time.
     */
    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.layout_CashBook).setOnClickListener(object : View.OnClickListener {
           override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("AccountingTransaction")) {
                    parent.goToCashFlowActivityV2()
                }
            }
        })

        requireView().findViewById<Button>(R.id.layout_OverviewReport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This button uses isReadPermissionFlowId with an id, unlike the group-key check
                // used for the cash book.
                if (parent.presenter.isReadPermissionFlowId("EndOfDay")) {
                    parent.displayReportLastDayActivity()
                }
            }
        })

        requireView().findViewById<Button>(R.id.layout_RevenueByEmployee).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

        requireView().findViewById<Button>(R.id.layoutRevenueByAccount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

        requireView().findViewById<Button>(R.id.layoutRevenueByOrder).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

        requireView().findViewById<Button>(R.id.layoutRevenueByProductSold).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

        requireView().findViewById<Button>(R.id.layoutInventory).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

        requireView().findViewById<Button>(R.id.layoutInventoryDifference).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

    }


}
