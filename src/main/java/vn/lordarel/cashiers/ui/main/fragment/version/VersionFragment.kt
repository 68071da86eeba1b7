/*
 * Fills the about screen with a fixed version string, a release date and the support phone number,
 * and adds two hidden tap shortcuts. Each shortcut counts taps in a field of this fragment
 * instance. Nine taps on the company name show a toast and open the technical settings. Five taps
 * on the version name ask to rate the app. Neither counter is written in onSaveInstanceState.
 */
package vn.lordarel.cashiers.ui.main.fragment.version

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.util.extension.convertVersionCodeToDateString
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class VersionFragment : BaseFragment() {
    /**
     * The action runs only when the count equals 9 exactly, so the tenth and later taps do nothing
     * until a new fragment instance starts again at 0.
     */
    private var countCheck = 0
    private var countRate = 0

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_version, container, false)
        return view
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {
    }


    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // requireView throws if the fragment has no view yet, so this must run after setLayout has
        // returned the inflated layout.
        val versionName = requireView().findViewById<TextView>(R.id.versionNameView)
        // The version and the date code below are literals, so they are not read from the package
        // and must be changed by hand together.
        versionName.text = "1.4.39"

        val dateRelease = requireView().findViewById<TextView>(R.id.dateReleaseView)
        dateRelease.text = convertVersionCodeToDateString(20211029)

        val support = requireView().findViewById<TextView>(R.id.supportView)
        support.text = resources.getString(R.string.phone_number)

        // Hidden shortcut: nine taps on the company name open the technical settings
        val companyView = requireView().findViewById<TextView>(R.id.companyView)
        companyView.setOnClickListener {
            countCheck++
            if (countCheck == 9) {
                (baseActivity as MainActivity).showToast(R.string.xin_chao_doi_ky_thuat, false, 4)
                (baseActivity as MainActivity).goToSettingActivity(true)
            }
        }

        // Five taps on the version name ask the user to rate the app
        val versionNameView = requireView().findViewById<TextView>(R.id.versionNameView)
        versionNameView.setOnClickListener {
            // Like countCheck, this triggers once, on the fifth tap, and never again for this
            // instance.
            countRate++
            if (countRate == 5) {
                (baseActivity as MainActivity).showRateApp()
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
