/*
 * Hosts the partner-group screen. It injects and attaches the presenter before inflating the
 * layout, and shows the list fragment only on first creation. It opens a group's detail fragment
 * with the group and its position in a Bundle. handlerMultiUIwh960 chooses between two layouts: in
 * W960 the detail goes into its own container (PosR.id.layoutFragmentDetail), while in W390 it is
 * shown in the list's container.
 */
package vn.lordarel.cashiers.ui.grouppartner

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.grouppartner.detail.GroupPartnerDetailFragment
import vn.lordarel.cashiers.ui.grouppartner.overall.GroupPartnerListFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashiers.R
import com.vnpt.posio365.R as PosR

class GroupPartnerActivity : BaseActivity(), GroupPartnerContract.View {

    @Inject
    lateinit var presenter: GroupPartnerPresenter

    override fun createLayout() {
        // Injection must run before attachView, because presenter is a lateinit field and reading
        // it before injection throws.
        this.activityComponent.inject(this)
        this.presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Only on a fresh start; after recreation Android restores the existing fragments, so
        // adding the list again would stack a second copy.
        if (savedInstanceState == null) {
            goToOverallFragment()
        }
    }

    /**Khởi tạo variable UI*/
    override fun createVariableView() {
        checkPermission("Partner")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.nhom_khach_hang))
    }

    /**Khởi tạo variable normal */
    override fun createVariableNormal() {

    }

    /**Khỏi tạo Fragment */
    override fun goToOverallFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960(
                W960 = { displayFragment(R.id.layoutFragmentOverAll, GroupPartnerListFragment::class.java.canonicalName!!, bundle) },
                W390 = { displayMultiFragment(R.id.layoutFragmentOverAll,  GroupPartnerListFragment::class.java.canonicalName!!,"", bundle) })
    }

    /**Khởi tạo thêm mới nhóm khác hàng*/
    override fun goToDetailFragment(partnerGroup: PartnerGroup, position: Int) {
        val bundle = Bundle()
        // PartnerGroup is passed with putSerializable, so it must implement Serializable.
        bundle.putSerializable("bundle_fragment_member_list", partnerGroup)
        bundle.putInt("bundle_fragment_member_list_position", position)
        handlerMultiUIwh960(
                W960 = { displayFragment(PosR.id.layoutFragmentDetail, GroupPartnerDetailFragment::class.java.canonicalName!!, bundle) },
                W390 = { displayMultiFragment(R.id.layoutFragmentOverAll, GroupPartnerDetailFragment::class.java.canonicalName!!, GroupPartnerListFragment::class.java.canonicalName!!, bundle) })
    }

    /***Hiển thị hộp thoại đang cập nhật thông tin*/
    override fun showProcessDialog(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(resources.getString(R.string.vui_long_doi_ffEl),
                    resources.getString(R.string.trang_thai_dang_xu_ly))
        } else {
            dismissDialog()
        }
    }

    /**Bắt sự kiện button back trên actionbar*/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            // The title is reset after going back, so leaving the detail view shows the group list
            // title again.
            this.setTitleActionBar(getString(R.string.nhom_khach_hang))
        }
        // Returns false for every item, home included, so the event is never reported as consumed
        // here.
        return false
    }

}
