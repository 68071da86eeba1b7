// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_inventory_v2.
package kotlinx.android.synthetic.main.item_inventory_v2.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvCode: TextView get() = findViewById(R.id.tvCode)
val View.tvCreateDate: TextView get() = findViewById(R.id.tvCreateDate)
val View.tvStatus: TextView get() = findViewById(R.id.tvStatus)
val View.tvUser: TextView get() = findViewById(R.id.tvUser)
