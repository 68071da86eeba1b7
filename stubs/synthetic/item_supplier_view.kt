// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_supplier.
package kotlinx.android.synthetic.main.item_supplier.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.imv_Supplier: ImageView get() = findViewById(R.id.imv_Supplier)
val View.tv_SupplierName: TextView get() = findViewById(R.id.tv_SupplierName)
val View.tv_TitleTotalDeal: TextView get() = findViewById(R.id.tv_TitleTotalDeal)
val View.tv_TotalDeal: TextView get() = findViewById(R.id.tv_TotalDeal)
val View.tv_TitleDebit: TextView get() = findViewById(R.id.tv_TitleDebit)
val View.tv_Debit: TextView get() = findViewById(R.id.tv_Debit)
val View.tv_TaxCode: TextView get() = findViewById(R.id.tv_TaxCode)
val View.tv_PhoneNumber: TextView get() = findViewById(R.id.tv_PhoneNumber)
