/*
 * Hosts the cloud screen, which pairs an overview list with a detail view of a selected
 * PaymentData entry. Each navigation method passes handlerMultiUIwh960 two alternatives. The first
 * puts overview and detail in separate containers, and the second shows them through
 * displayMultiFragment in layoutFragmentOverAll. The presenter is injected and attached in
 * createLayout and detached in onDestroy. A title is read from the launching intent, but the
 * action bar is always set to the don_hang_offline string.
 */
package vn.lordarel.cashiers.ui.cloud

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.cloud.detail.CloudDetailFragment
import vn.lordarel.cashiers.ui.cloud.overall.CloudOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class CloudActivity : BaseActivity(), CloudContract.View {
    override fun createLayout() {
        // Injection must come before attachView, because it uses the lateinit presenter.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    companion object {
        /**
         * Intent extra key for the title that is read into menuTitle.
         */
        const val BUNDLE_TITLE_CLOUD_ACTIVITY = "bundle_title_cloud_activity"
    }

    var menuTitle: String? = null


    @Inject
    lateinit var presenter: CloudPresenter

    /**
     * Fragments are added only on a fresh start. After a restore the fragment manager brings back
     * the previous ones, and adding them again would stack duplicates.
     */
    override fun createVariableStart(savedInstanceState: Bundle?) {
        if (intent != null) {
            this.menuTitle = intent.getStringExtra(BUNDLE_TITLE_CLOUD_ACTIVITY)
        }
        if (savedInstanceState == null) {

            goCloudOverAllFragment()

            handlerMultiUIwh960({
                // Called with no arguments, the defaults are position -1 and a null payment.
                // goCloudDetailFragment then returns at once, so no detail is shown.
                goCloudDetailFragment()

            }, {})
        }
    }

    override fun createVariableNormal() {
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        val setTitle = resources.getString(R.string.don_hang_offline)
        setTitleActionBar(setTitle)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow goes through onBackPressed, so it shares the toast dismissal and
                // the title reset.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onBackPressed() {
        dismissToast()
        super.onBackPressed()
        // The title is set again after the back stack pops, so it shows the fixed string whichever
        // fragment remains.
        val setTitle = resources.getString(R.string.don_hang_offline)
        setTitleActionBar(setTitle)
    }


    override fun goCloudOverAllFragment() {

        val bunder = Bundle()
        handlerMultiUIwh960(
                {
                    displayFragment(R.id.layoutFragmentOverAll,
                            CloudOverallFragment::class.java.canonicalName!!,
                            bunder)


                },
                {
                    displayMultiFragment(R.id.layoutFragmentOverAll,
                            CloudOverallFragment::class.java.canonicalName!!,
                            "",
                            bunder)


                }

        )
    }


    //show detail
    override fun goCloudDetailFragment(position: Int, paymentData: PaymentData?) {
        // A null entry adds nothing, which makes the no-argument call a no-op.
        if (paymentData == null) {
            return
        }

        val bundler = Bundle()
        // Position and entry travel under these string keys, and CloudDetailFragment has to read
        // the same ones.
        bundler.putInt("bundle_position_item_payment_data", position)
        bundler.putSerializable("bundle_payment_data_object", paymentData)
        handlerMultiUIwh960(
                {
                    displayFragmentAnew(com.vnpt.posio365.R.id.layoutFragmentDetail,
                            CloudDetailFragment::class.java.canonicalName!!,
                            bundler)
                },
                {
                    displayMultiFragment(R.id.layoutFragmentOverAll,
                            CloudDetailFragment::class.java.canonicalName!!,
                            CloudOverallFragment::class.java.canonicalName!!,
                            bundler)
                }

        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Detached before super, so the presenter drops this view before the activity is torn
        // down.
        presenter.detachView()
        super.onDestroy()
    }


    //remove data
    override fun removeData(code: String) {
        // The overview fragment must be present, because the non-null cast throws if the lookup
        // finds nothing.
        val fragmentPayMentList = findingFragment(CloudOverallFragment::class.java.canonicalName!!) as CloudOverallFragment
        fragmentPayMentList.removeItem(code)
        // The entry is always removed from the list first. Only the second alternative then goes
        // back.
        handlerMultiUIwh960({}, {
            onBackPressed()
        })
    }

}
