// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_partial_report.
package kotlinx.android.synthetic.main.item_partial_report.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvReportList: TextView get() = findViewById(R.id.tvReportList)
val View.cbReportList: CheckBox get() = findViewById(R.id.cbReportList)
