/*
 * Shows a radio group of voucher creation-date ranges and, whenever the selection changes, hands
 * the chosen range to the hosting MoreActivity. setLayout runs activity-component injection and
 * inflates the layout. createVariableView then calls filterVoucher, which attaches the listener to
 * the inflated view. Each selection writes a "filterDate" entry into one shared Bundle and passes
 * that Bundle to the parent's goToFragment.
 */
package vn.lordarel.cashiers.ui.voucher.filterfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.voucher.MoreActivity
import vn.lordarel.cashiers.util.extension.filterCreateDate
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class VoucherFilterFragment :BaseFragment(),VoucherFilterContract.View{
    /**
     * One Bundle is reused for every selection. Each change overwrites its "filterDate" key before
     * the Bundle is passed on, so it holds only the latest choice.
     */
    private val bundle = Bundle()
    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection through the host's activity component runs before the layout is inflated.
        getBaseActivity().activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_filter_voucher, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // The listener can only be attached here, once the view exists, because filterVoucher
        // looks the radio group up on the fragment's view.
        filterVoucher()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableStart(bundle: Bundle) {

    }
    override fun getParent(): MoreActivity {
        // The cast throws ClassCastException if this fragment is hosted by anything other than
        // MoreActivity.
        return getBaseActivity() as MoreActivity
    }

    override fun filterVoucher() {
        // A RadioGroup allows only one checked button, so at most one branch below runs per
        // change. checkedId is ignored; each button's isChecked is read instead.
        view.findViewById<RadioGroup>(R.id.radioGroupFilterByDay).setOnCheckedChangeListener { group, checkedId ->
            val allTime = group.findViewById<RadioButton>(R.id.radioAllTime)
            val today = group.findViewById<RadioButton>(R.id.radioVoucherCreateToday)
            val afterDay = group.findViewById<RadioButton>(R.id.radioVoucherCreateAfterDay)
            val day7 = group.findViewById<RadioButton>(R.id.radioVoucherCreate7Day)
            val thisMonth = group.findViewById<RadioButton>(R.id.radioVoucherCreateThisMonth)
            if (allTime.isChecked){
                // "All time" passes an empty value without calling filterCreateDate.
                bundle.putString("filterDate","")
                getParent().goToFragment(bundle)
            }
            if (today.isChecked){
                bundle.putString("filterDate",filterCreateDate("today"))
                getParent().goToFragment(bundle)
            }
            if (afterDay.isChecked){
                // The afterDay button maps to the "yesterday" key.
                bundle.putString("filterDate",filterCreateDate("yesterday"))
                getParent().goToFragment(bundle)
            }
            if (day7.isChecked){
                bundle.putString("filterDate",filterCreateDate("7days"))
                getParent().goToFragment(bundle)
            }
            if (thisMonth.isChecked){
                bundle.putString("filterDate",filterCreateDate("month"))
                getParent().goToFragment(bundle)
            }
        }
    }

}
