// Stand-in for the kotlin-android-extensions synthetic accessors of layout popup_delete_order_stock.
package kotlinx.android.synthetic.main.popup_delete_order_stock

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import vn.lordarel.cashiers.R

val Dialog.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Dialog.btnCancel: Button get() = findViewById(R.id.btnCancel)
val Dialog.btnConfirm: Button get() = findViewById(R.id.btnConfirm)
