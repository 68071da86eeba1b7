// Stand-in for the kotlin-android-extensions synthetic accessors of layout popup_account_change.
package kotlinx.android.synthetic.main.popup_account_change

import android.app.Dialog
import android.widget.ImageButton
import android.widget.RadioGroup
import vn.lordarel.cashiers.R

val Dialog.btnCloseDialog: ImageButton get() = findViewById(R.id.btnCloseDialog)
val Dialog.radioGroup: RadioGroup get() = findViewById(R.id.radioGroup)
