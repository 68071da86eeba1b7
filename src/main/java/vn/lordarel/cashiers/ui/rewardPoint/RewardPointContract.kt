/*
 * Pairs a view that sets up its toolbar with a presenter that saves one SendInformationQRCode
 * configuration and reports the outcome through a Boolean callback.
 */
package vn.lordarel.cashiers.ui.rewardPoint

import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object RewardPointContract {
    interface View : MvpView, ActivityView {
        fun setToolBar();
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun updateSingleFeatureConfiguration(
            sendInformationQRCode: SendInformationQRCode,
            actionDone: (success: Boolean) -> Unit
        )
    }
}
