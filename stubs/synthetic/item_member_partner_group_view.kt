// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_member_partner_group.
package kotlinx.android.synthetic.main.item_member_partner_group.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvNameMemberPartner: TextView get() = findViewById(R.id.tvNameMemberPartner)
val View.tvCodeMemberPartner: TextView get() = findViewById(R.id.tvCodeMemberPartner)
