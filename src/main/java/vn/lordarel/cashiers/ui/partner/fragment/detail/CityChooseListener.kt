/*
 * Applies a city picked in the city dialog to the fragment: it stores the index and the name, sets
 * the btnCity label and sets the online partner's province.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.widget.Button
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin

class CityChooseListener(
    private val clickListener: CityClickListener
) : ((String, Int) -> Unit) {
    override fun invoke(name: String, index: Int) {
        with(clickListener.fragment) {
            defaultCity = index
            view!!.findViewById<Button>(R.id.btnCity).text = if (index > 0) name else null
            cityChoose = name
            // Index 4 uses a fixed province code instead of one derived from the name
            presenter.partnerOnline?.province = if (index == 4) {
                "HAIPHONG"
            } else if (index > 0) {
                // Other positive indexes use the name run through convertUTF8ToLatin and
                // upper-cased; an index of zero or below clears both the label and the province.
                name.convertUTF8ToLatin().toUpperCase()
            } else {
                null
            }
        }
    }
}
