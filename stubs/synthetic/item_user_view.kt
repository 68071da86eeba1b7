// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_user.
package kotlinx.android.synthetic.main.item_user.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvUserName: TextView get() = findViewById<TextView>(R.id.tvUserName)
