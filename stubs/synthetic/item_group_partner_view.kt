// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_group_partner.
package kotlinx.android.synthetic.main.item_group_partner.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvNameGroupPartner: TextView get() = findViewById(R.id.tvNameGroupPartner)
val View.tvQuantityGroupPartner: TextView get() = findViewById(R.id.tvQuantityGroupPartner)
