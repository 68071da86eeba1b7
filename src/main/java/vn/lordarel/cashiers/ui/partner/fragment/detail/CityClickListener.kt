/*
 * Opens the fragment's city dialog at the last chosen index, defaultCity, with a
 * CityChooseListener for the result.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View

class CityClickListener(val fragment: PartnerDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            showDialogCity(defaultCity, CityChooseListener(this@CityClickListener))
        }
    }
}
