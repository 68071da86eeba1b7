// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_castflow_detail.
package kotlinx.android.synthetic.main.fragment_castflow_detail

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R

/**
 * Goes through requireView(), so reading any of these before onCreateView returns or after
 * onDestroyView throws IllegalStateException; the plugin's accessor returns null in that case, and
 * it also caches each view by id until onDestroyView, which this stub never does.
 */
val Fragment.tvCastFlow_Type_Of_Vote: TextView get() = requireView().findViewById(R.id.tvCastFlow_Type_Of_Vote)
val Fragment.containerCashFlowDetail: LinearLayout get() = requireView().findViewById(R.id.containerCashFlowDetail)
val Fragment.containerTransferDetail: LinearLayout get() = requireView().findViewById(R.id.containerTransferDetail)
val Fragment.deleteButtonCastFlowView: Button get() = requireView().findViewById(R.id.deleteButtonCastFlowView)
val Fragment.doneButtonCastFlowView: Button get() = requireView().findViewById(R.id.doneButtonCastFlowView)
val Fragment.edtCastFlow_Values: EditText get() = requireView().findViewById(R.id.edtCastFlow_Values)
val Fragment.edtCastFlow_Description: EditText get() = requireView().findViewById(R.id.edtCastFlow_Description)
val Fragment.edtCastFlow_Name_Submiiter_Reciever: AutoCompleteTextView get() = requireView().findViewById(R.id.edtCastFlow_Name_Submiiter_Reciever)
val Fragment.tvCastFlow_TransDate: TextView get() = requireView().findViewById(R.id.tvCastFlow_TransDate)
val Fragment.edtTransfer_Values: EditText get() = requireView().findViewById(R.id.edtTransfer_Values)
val Fragment.edtTransfer_Description: EditText get() = requireView().findViewById(R.id.edtTransfer_Description)
val Fragment.btnPrintCastFlow: Button get() = requireView().findViewById(R.id.btnPrintCastFlow)
val Fragment.spnCastFlow_categories: Spinner get() = requireView().findViewById(R.id.spnCastFlow_categories)
val Fragment.spnCastFlow_Method: Spinner get() = requireView().findViewById(R.id.spnCastFlow_Method)
val Fragment.spn_transfer_from_account: Spinner get() = requireView().findViewById(R.id.spn_transfer_from_account)
val Fragment.spn_transfer_to_account: Spinner get() = requireView().findViewById(R.id.spn_transfer_to_account)
val Fragment.spn_transfer_branch_receive: Spinner get() = requireView().findViewById(R.id.spn_transfer_branch_receive)
val Fragment.tvCastFlow_ModifiedDate: TextView get() = requireView().findViewById(R.id.tvCastFlow_ModifiedDate)
val Fragment.containerCastFlowModifiedDate: LinearLayout get() = requireView().findViewById(R.id.containerCastFlowModifiedDate)
val Fragment.view14: View get() = requireView().findViewById(R.id.view14)
