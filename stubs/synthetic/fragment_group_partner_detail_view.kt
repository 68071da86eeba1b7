// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_group_partner_detail.
package kotlinx.android.synthetic.main.fragment_group_partner_detail.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

val View.recycleList: BaseRecycleView get() = findViewById(R.id.recycleList)
val View.btnDelete: Button get() = findViewById(R.id.btnDelete)
val View.tvName: TextView get() = findViewById(R.id.tvName)
val View.btnEdit: Button get() = findViewById(R.id.btnEdit)
val View.tvQuantityMember: TextView get() = findViewById(R.id.tvQuantityMember)
