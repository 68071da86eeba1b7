/*
 * Builds a CalculatorPriceBook from the user's choices and submits it through the presenter. The
 * price book id comes from a TreeView read from the start bundle. Three tap targets open
 * radio-button dialogs for the price base, the operation and the category, and a decimal text
 * watcher fills in the value. Each dialog returns the chosen index or id through a callback, which
 * updates both the label and the request object. Continue posts the request, and the presenter's
 * callback then shows a toast and navigates back.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.institutepricelistnormal

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RadioButton
import android.widget.RadioGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_institute_pricelist_normal.*
import kotlinx.android.synthetic.main.popup_account_change.*

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.CalculatorPriceBook
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InstitutePriceListNormalFragment : BaseFragment(), InstitutePriceListNormalContact.View {

    var materialDialog: MaterialDialog? = null

    companion object {
        const val BUNDLE_TREEVIEW_NAME = "bundle_treeview_name"
        const val BUNDLE_LIST_PRODUCT_OF_TREEVIEW = "bundle_list_product_of_treeview"
    }

    @Inject
    lateinit var presenter: InstitutePriceListNormalPresenter
    private lateinit var treeView: TreeView

    override fun createVariableStart(bundle: Bundle) {
        try {
            // Works on a copy of the deserialized TreeView. If the key is missing or the cast
            // fails, the exception is only logged and treeView stays unset.
            treeView = (bundle.getSerializable(BUNDLE_TREEVIEW_NAME) as TreeView).copy()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
    /**
     * Loaded lazily so resources are read once the fragment is attached. The array order matters:
     * createVariableView maps positions 0, 1 and 2 to "+", "-" and "x".
     */
    private val listCalculator by lazy {
      resources.getStringArray(R.array.value_calculator)
    }
    /**
     * Positions 0 and 1 both map to type "default", and position 2 maps to "cost".
     */
    private val listPriceCalculator by lazy {
        resources.getStringArray(R.array.price_calculator)
    }
    /**
     * Filled in piece by piece by the dialog callbacks and the text watcher, then sent as it is
     * when Continue is tapped.
     */
    private var calculatorPriceBook = CalculatorPriceBook()
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView, because presenter is lateinit and is unset until
        // inject runs.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_institute_pricelist_normal, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        parent.setTitleActionBar(resources.getString(R.string.thiet_lap_bang_gia_chung))
        //region Khởi tạo giá trị
        calculatorPriceBook.priceBookId = treeView.id
        // The closure captures this local and keeps the last choice, so reopening the dialog
        // pre-checks it. It starts at 0, the first entry.
        var defaultPrice = 0
        this.tvPriceChoose.setOnClickListener {
            this.showDialogChoosePrice(defaultPrice) { element, string ->
                defaultPrice = element
                this.tvPriceChoose.text = string
                when(element) {
                    // For example, picking position 1 sets type "default", just as position 0
                    // does. Any other position leaves type unchanged.
                    0, 1 ->     calculatorPriceBook.type = "default"
                    2 -> calculatorPriceBook.type = "cost"
                }
            }
        }
        var defaultOperator = 0
        tvCalculatorChoose.setOnClickListener {
            showDialogChooseCalculatorMethod(defaultOperator) { element, string ->
                this.tvCalculatorChoose.text = string
                defaultOperator = element
                when(element) {
                    0 -> calculatorPriceBook.operation = "+"
                    1 -> calculatorPriceBook.operation = "-"
                    2 -> calculatorPriceBook.operation = "x"
                }
            }
        }
        // Holds a category id rather than a list position, because the category dialog uses ids as
        // button ids.
        var defaultCategory = 0
        this.btnApplyList.setOnClickListener {
            showDialogChooseCategory(defaultCategory) { id, categorie ->
               defaultCategory = id
                // For example, choosing a category with id 5 shows its name and sends categoryId
                // 5. An id of 0 or below clears the label and sends 0.
                this.btnApplyList.text = if(id > 0) categorie.name else null
                calculatorPriceBook.categoryId = if(id <= 0) 0 else id
            }
        }
        // Each value parsed by the watcher is copied straight into the request.
        this.tvInputValue.addTextChangedListener(TextWatcherDecimal(tvInputValue, 25) {
            calculatorPriceBook.value = it
        })
        this.tvContinue.setOnClickListener {
            // The toast and back navigation run only when the presenter invokes this lambda.
            presenter.postCalculator(calculatorPriceBook) {
               parent.showToast(R.string.them_moi_thanh_cong, false, 2)
               parent.onBackPressed()
            }
        }
        //endregion
    }
    fun showDialogChooseCalculatorMethod(selected: Int, actionChoose: (Int, String) -> Unit) {

        // Opens no dialog when the resource array is empty. showDialogChoosePrice has no such
        // check.
        if (this.listCalculator.isEmpty()) {
            return
        }
        val list = this.listCalculator.toList()
        val dialog: MaterialDialog = MaterialDialog(parent)
                .customView(R.layout.popup_account_change,
                        null, true, true, false, false)
                .cornerRadius(literalDp = 16f)
        dialog.btnCloseDialog.setOnClickListener { dialog.dismiss() }

        dialog.radioGroup.removeAllViews()
        list.forEachIndexed { index, s ->
            val button = LayoutInflater.from(parent).inflate(R.layout.radio_button_channel, dialog.view, false) as RadioButton
            button.text = s
            // Using the list position as the view id lets checkedId index straight back into list,
            // and lets check(selected) pre-select by position.
            button.id = index
            dialog.radioGroup.addView(button)
            val layoutParams = RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            button.layoutParams = layoutParams
        }

        // Checked before the listener is attached, so the pre-selection does not fire actionChoose
        // or dismiss the dialog.
        dialog.radioGroup.check(selected)

        dialog.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            actionChoose.invoke(checkedId, list[checkedId])
            dialog.dismiss()
        }

        // Kept on the activity so the activity holds a reference to the dialog that is currently
        // open.
        parent.materialDialog = dialog
        dialog.show()
    }
    /**
     * Builds the same radio dialog as the operation chooser, but from the price-base labels.
     */
    fun showDialogChoosePrice(selected: Int, actionChoose: (Int, String) -> Unit) {
        val dialog: MaterialDialog = MaterialDialog(parent)
                .customView(R.layout.popup_account_change,
                        null, true, true, false, false)
                .cornerRadius(literalDp = 16f)
        val list = this.listPriceCalculator.toList()
        dialog.btnCloseDialog.setOnClickListener { dialog.dismiss() }

        dialog.radioGroup.removeAllViews()
        list.forEachIndexed { index, s ->
            val button = LayoutInflater.from(parent).inflate(R.layout.radio_button_channel, dialog.view, false) as RadioButton
            button.text = s
            button.id = index
            dialog.radioGroup.addView(button)
            val layoutParams = RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            button.layoutParams = layoutParams
        }

        dialog.radioGroup.check(selected)

        dialog.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            actionChoose.invoke(checkedId, list[checkedId])
            dialog.dismiss()
        }

        parent.materialDialog = dialog
        dialog.show()
    }
    /**
     * Unlike the other dialogs, each button id here is the category's own id. With selected set to
     * 0, nothing is pre-checked unless some category has id 0.
     */
    fun showDialogChooseCategory(selected: Int, actionChoose: (Int, Categorie) -> Unit) {
        val dialog: MaterialDialog = MaterialDialog(parent)
                .customView(R.layout.popup_account_change,
                        null, true, true, false, false)
                .cornerRadius(literalDp = 16f)
        dialog.btnCloseDialog.setOnClickListener { dialog.dismiss() }

        dialog.radioGroup.removeAllViews()
        // Uses whatever listCategory holds at the moment the dialog opens, so the list is empty
        // until the presenter has loaded the categories.
        presenter.listCategory.forEach { categorie ->
            val button = LayoutInflater.from(parent).inflate(R.layout.radio_button_channel, dialog.view, false) as RadioButton
            button.text = categorie.name
            button.id = categorie.id
            dialog.radioGroup.addView(button)

            val layoutParams = RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            button.layoutParams = layoutParams
        }

        dialog.radioGroup.check(selected)

        dialog.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val categorie = presenter.listCategory.first{ it.id == checkedId}
            actionChoose.invoke(checkedId, categorie)
            dialog.dismiss()
        }

        parent.materialDialog = dialog
        dialog.show()
    }
    override fun createVariableNormal(savedInstanceState: Bundle?) {
       // Categories are fetched only on a fresh start, not when the fragment is recreated from
       // saved state.
       if(savedInstanceState == null) {
           presenter.getCategory()
       }
    }

    override fun createVariableReload(bundle: Bundle) {
    }
    /**
     * The cast fails if the fragment is hosted by any activity other than PriceBookV2Activity.
     */
    override val parent: PriceBookV2Activity
        get() = super.getBaseActivity() as PriceBookV2Activity

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops calling back into a destroyed fragment.
        presenter.detachView()
        // Puts back the activity's title, replacing the one set in createVariableView.
        parent.setTitleActionBar(getString(R.string.thiet_lap_bang_gia))
    }
}
