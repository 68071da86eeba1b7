package vn.lordarel.cashiers.ui.grouppartner

import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Contract between the group partner screen and its presenter.
 */
object GroupPartnerContract {

    //MVP
    interface View: MvpView, ActivityView{
        /**Khởi tạo Fragment*/
        fun goToOverallFragment()
        /**Khởi tạo Fragment hiển thị dữ liệu*/
        fun goToDetailFragment(partnerGroup: PartnerGroup, position: Int)
        /***Hiển thị hộp thoại đang cập nhật thông tin*/
        fun showProcessDialog(isShow: kotlin.Boolean)
    }

    //MVP
    abstract class Presenter : BasePresenter<GroupPartnerContract.View>()
}
