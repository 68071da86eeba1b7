// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_map_table.
package kotlinx.android.synthetic.main.item_map_table.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.RotationImageView

val View.imgTable: RotationImageView get() = findViewById(R.id.imgTable)
val View.tvTableName: TextView get() = findViewById(R.id.tvTableName)
