/*
 * Builds the promotion menu and routes its promotion, voucher and reward-point buttons to
 * MainActivity screens. The promotion button calls the no-argument form of parent.presenter's read
 * check, while the voucher button passes the "Voucher" key; each navigates only when its check
 * returns true. Reward points go through dataManager.handlerTypeScreen, which receives three
 * lambdas.
 */
package vn.lordarel.cashiers.ui.main.fragment.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PromotionManagementFragment : BaseFragment() {
    /**
     * Set by the inject call in setLayout before inflation. Only the reward-point handler uses it.
     */
    @Inject
    lateinit var dataManager: DataManager

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_promotion_management, container, false)

    }


    override fun createVariableStart(bundle: Bundle) {

    }

    /**
     * Recomputed on each access. It throws ClassCastException when the host is not a MainActivity.
     */
    internal val parent: MainActivity
        get() = baseActivity as MainActivity

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.layout_promotion).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup()) {
                    parent.goToPromotionActivity()
                }
            }
        })

        requireView().findViewById<Button>(R.id.layout_voucher).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("Voucher")) {
                    parent.goToVoucherActivity()
                }
            }
        })

        requireView().findViewById<Button>(R.id.layout_reward_point).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // handlerTypeScreen decides which lambda runs. The first opens reward points only
                // after the permission check, the second opens them with no check, and the third
                // does nothing.
                dataManager.handlerTypeScreen({
                    if (parent.presenter.isReadPermissionFlowGroup()) {
                        parent.goToRewardPointActivity()
                    }
                },{
                    parent.goToRewardPointActivity()
                },{

                })
            }
        })
    }
}
