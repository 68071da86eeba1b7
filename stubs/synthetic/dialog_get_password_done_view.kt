// Stand-in for the kotlin-android-extensions synthetic accessors of layout dialog_get_password_done.
package kotlinx.android.synthetic.main.dialog_get_password_done.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.btnDone: Button get() = findViewById(R.id.btnDone)
val View.imgRemove: ImageView get() = findViewById(R.id.imgRemove)
val View.tvContentSendEmail: TextView get() = findViewById(R.id.tvContentSendEmail)
