/*
 * Opens the host's city chooser at the fragment's current city and copies the pick into mCity, the
 * presenter's partner province and the etCity field.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.view.View
import android.widget.EditText
import vn.lordarel.cashiers.R

internal class CityClickListener(private val fragment: PartnerDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.parent.showDialogChooseCity(fragment.mCity) { position, nameCity ->
            if (position > 0) {
                fragment.mCity = nameCity
                fragment.presenter.partnerOnline?.province = fragment.mCity
                val etCity = fragment.view!!.findViewById<EditText>(R.id.etCity)
                etCity.setText(nameCity)
            } else {
                val etCity = fragment.view!!.findViewById<EditText>(R.id.etCity)
                etCity.setText("")
            }
        }
    }

}
