// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_partner_detail_v2.
package kotlinx.android.synthetic.main.fragment_partner_detail_v2

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress

/**
 * Each property calls requireView(), which throws IllegalStateException when the fragment has no
 * view, where the real synthetic accessor returns null; the real one also caches found views,
 * while this stub runs findViewById on every read.
 */
val Fragment.imvPartner: ImageView get() = requireView().findViewById(R.id.imvPartner)
val Fragment.imvUploadImageFail: ImageView get() = requireView().findViewById(R.id.imvUploadImageFail)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById(R.id.progressLoading)
val Fragment.edtPartnerCode: EditText get() = requireView().findViewById(R.id.edtPartnerCode)
val Fragment.tvPartnerName: TextView get() = requireView().findViewById(R.id.tvPartnerName)
val Fragment.edtName: EditText get() = requireView().findViewById(R.id.edtName)
val Fragment.edtTaxCode: EditText get() = requireView().findViewById(R.id.edtTaxCode)
val Fragment.tvPhone: TextView get() = requireView().findViewById(R.id.tvPhone)
val Fragment.edtPhone: EditText get() = requireView().findViewById(R.id.edtPhone)
val Fragment.btnBirthday: Button get() = requireView().findViewById(R.id.btnBirthday)
val Fragment.radioMal: RadioButton get() = requireView().findViewById(R.id.radioMal)
val Fragment.radioFemal: RadioButton get() = requireView().findViewById(R.id.radioFemal)
val Fragment.radioOther: RadioButton get() = requireView().findViewById(R.id.radioOther)
val Fragment.edtEmail: EditText get() = requireView().findViewById(R.id.edtEmail)
val Fragment.tvAddNewGroup: TextView get() = requireView().findViewById(R.id.tvAddNewGroup)
val Fragment.btnGroup: Button get() = requireView().findViewById(R.id.btnGroup)
val Fragment.edtAddress: EditText get() = requireView().findViewById(R.id.edtAddress)
val Fragment.btnCity: Button get() = requireView().findViewById(R.id.btnCity)
val Fragment.edtDebit: EditText get() = requireView().findViewById(R.id.edtDebit)
val Fragment.edtPoint: EditText get() = requireView().findViewById(R.id.edtPoint)
val Fragment.edtNote: EditText get() = requireView().findViewById(R.id.edtNote)
val Fragment.btnSave: Button get() = requireView().findViewById(R.id.btnSave)
val Fragment.btnDelete: Button get() = requireView().findViewById(R.id.btnDelete)
val Fragment.btnPrint: Button get() = requireView().findViewById(R.id.btnPrint)
