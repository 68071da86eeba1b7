// Stand-in for the data binding class of layout activity_self_order (the data binding compiler does not run here).
package vn.lordarel.cashiers.databinding

import android.view.View
import com.github.florent37.expansionpanel.ExpansionLayout
import vn.lordarel.cashiers.R

class ActivitySelfOrderBinding private constructor(val root: View) {

    val layoutOrderClient: ExpansionLayout = root.findViewById(R.id.layoutOrderClient)

    companion object {
        /** Binds the views of an activity_self_order already inflated under root. */
        fun bind(root: View): ActivitySelfOrderBinding = ActivitySelfOrderBinding(root)
    }
}
