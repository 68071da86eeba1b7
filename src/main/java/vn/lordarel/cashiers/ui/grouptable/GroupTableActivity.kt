/*
 * Hosts the room-group screen: it injects and attaches its presenter, sets the layout and toolbar,
 * and shows the overall group fragment on first creation. goToDetailFragment passes a RoomGroup in
 * a bundle, and handlerMultiUIwh960 picks between showing it with displayFragment in the detail
 * container or with displayMultiFragment in the overall container.
 */
package vn.lordarel.cashiers.ui.grouptable

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.grouptable.detail.GroupTableDetailFragment
import vn.lordarel.cashiers.ui.grouptable.overall.GroupTableOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class GroupTableActivity : BaseActivity(), GroupTableContract.View {

    @Inject
    lateinit var presenter: GroupTablePresenter

    override fun createLayout() {
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Only on first creation, because after recreation the fragment manager restores the
        // fragments already shown, and adding again would stack a duplicate.
        if (savedInstanceState == null) {

            goToOverallFragment()
        }
    }

    override fun createVariableNormal() {

    }

    override fun createVariableView() {
        checkPermission("Room")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()

        val title = getString(R.string.nhom_phong_ban)
        setTitleActionBar(title)
    }

    override fun goToOverallFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, GroupTableOverallFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, GroupTableOverallFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    override fun goToDetailFragment(roomGroup: RoomGroup) {
        val bundle = Bundle()
        // The detail fragment must read the group under this same key, and putSerializable needs
        // RoomGroup to be Serializable.
        bundle.putSerializable("bundle_fragment_table_member_list", roomGroup)
        handlerMultiUIwh960({
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, GroupTableDetailFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, GroupTableDetailFragment::class.java.canonicalName!!, GroupTableOverallFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The title is set again after going back so the toolbar shows the group screen title.
            onBackPressed()
            val title = getString(R.string.nhom_phong_ban)
            setTitleActionBar(title)
        }
        return false

    }
}
