/*
 * Hosts a two-pane group screen. After injection it attaches GroupBookPresenter, sets up the
 * toolbar with a home arrow and, on a fresh start, shows the overall fragment. Every fragment
 * switch goes through handlerMultiUIwh960, which takes two lambdas. The first lambda puts the
 * overall and detail fragments in separate containers. The second puts both in the overall
 * container through displayMultiFragment.
 */
package vn.lordarel.cashiers.ui.groupbook

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.groupbook.detail.GroupBookDetailFragment
import vn.lordarel.cashiers.ui.groupbook.overall.GroupBookOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class GroupBookActivity : BaseActivity(), GroupBookContract.View {
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: GroupBookPresenter

    override fun createLayout() {
        // Injection must run first: presenter and bus are lateinit, so calling attachView before
        // inject would throw UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragments itself and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            goGroupBookOverallFragment()
            handlerMultiUIwh960({
                // Opens the detail pane with id 0 and an empty name. The second lambda is empty,
                // so in that branch the detail appears only when goGroupBookDetailFragment is
                // called later.
                goGroupBookDetailFragment(0, "")
            }, {})
        }
    }

    override fun createVariableNormal() {

    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.chon_nhom))
    }

    override fun onDestroy() {
        // Releases the bus registration and the presenter's view link before the base class
        // teardown runs.
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so items other than home are consumed without any action.
        return true
    }

    override fun goGroupBookOverallFragment() {
        val bundle = Bundle()

        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, GroupBookOverallFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, GroupBookOverallFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    override fun goGroupBookDetailFragment(id: Int, name: String) {
        var bundle = Bundle()
        // The id and name reach the detail fragment as its arguments under these two keys.
        bundle.putInt("bundle_category_id", id)
        bundle.putString("bundle_category_name", name)

        handlerMultiUIwh960({
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, GroupBookDetailFragment::class.java.canonicalName!!, bundle)
        }, {
            // In this branch the detail goes into the same container as the overall fragment, and
            // the overall fragment's class name is passed as the third argument, where
            // goGroupBookOverallFragment passes an empty string.
            displayMultiFragment(R.id.layoutFragmentOverAll, GroupBookDetailFragment::class.java.canonicalName!!, GroupBookOverallFragment::class.java.canonicalName!!, bundle)
        })
    }
}
