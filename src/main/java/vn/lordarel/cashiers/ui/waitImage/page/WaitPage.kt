/*
 * Shows a single banner image whose link comes in through the fragment arguments, and hands a tap
 * on the action button to the hosting activity's back handling. newInstance stores the link in a
 * Bundle, createVariableStart reads it back into mLinkImage, and createVariableView passes it to
 * the banner loader. Because mLinkImage is lateinit, it must be set before createVariableView
 * runs.
 */
package vn.lordarel.cashiers.ui.waitImage.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.waitImage.WaitActivity
import vn.lordarel.cashiers.ui.waitImage.WaitPresenter
import vn.lordarel.cashiers.util.extension.loadImageBannerVNPay
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class WaitPage : BaseFragment(), WaitPageContract.View {

    companion object {
        const val BUNDLE_LINK_IMAGE_VALUES = "bundle_link_image_values"

        /**
         * The link goes into the arguments Bundle rather than a constructor parameter because the
         * framework restores arguments when it recreates the fragment.
         */
        fun newInstance(linkImage: String): WaitPage {
            val waitPage = WaitPage()
            val bundle = Bundle()
            bundle.putString(BUNDLE_LINK_IMAGE_VALUES, linkImage)
            waitPage.arguments = bundle

            return waitPage
        }
    }


    private lateinit var mLinkImage: String
//CREATE VARIABLE========================================================================
    override fun createVariableStart(bundle: Bundle) {
        // A missing link becomes an empty string instead of null, so the lateinit field is set
        // whenever this runs.
        mLinkImage = bundle.getString(BUNDLE_LINK_IMAGE_VALUES) ?: ""
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }
//LAYOUT==================================================================================
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection goes through the host activity's component, so baseActivity must already be
        // attached here.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_wait, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        loadImageBannerVNPay(this.requireView().findViewById<ImageView>(R.id.bannerQC), mLinkImage)
        this.requireView().findViewById<View>(R.id.btnClickAction).setOnClickListener {
            this.getParent().onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getParentPresenter(): WaitPresenter {
        return this.getParent().presenter
    }

    override fun getParent(): WaitActivity {
        // This cast throws ClassCastException if the page is hosted by any activity other than
        // WaitActivity.
        return activity as WaitActivity
    }


}
