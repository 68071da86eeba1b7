// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_employee.
package kotlinx.android.synthetic.main.item_employee.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvUserNameEmployee: TextView get() = findViewById(R.id.tvUserNameEmployee)
val View.tvNameEmployee: TextView get() = findViewById(R.id.tvNameEmployee)
val View.tvStatusEmployeeLocked: TextView get() = findViewById(R.id.tvStatusEmployeeLocked)
val View.tvStatusEmployee: TextView get() = findViewById(R.id.tvStatusEmployee)
val View.tvAddressEmployee: TextView get() = findViewById(R.id.tvAddressEmployee)
val View.tvPhoneEmployee: TextView get() = findViewById(R.id.tvPhoneEmployee)
