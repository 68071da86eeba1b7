/*
 * Shows one category's detail screen. It reads the category and its list position from the
 * arguments, asks the presenter for that category's products, and lists them with a count. The
 * edit and delete buttons first check the parent activity's permissions, then open dialogs. On
 * presenter success each dialog updates the screen, shows a toast and posts a bus event carrying
 * the result and the stored position. The presenter is attached in setLayout right after injection
 * and detached in onDestroy.
 */
package vn.lordarel.cashiers.ui.groupproduct.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.groupproduct.CategoryActivity
import vn.lordarel.cashiers.ui.groupproduct.adapter.CategoryDetailAdapter
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class CategoryDetailFragment : BaseFragment(), CategoryDetailContract.View {

    @Inject
    lateinit var presenter: CategoryDetailPresenter

    @Inject
    lateinit var adapter: CategoryDetailAdapter

    @Inject
    lateinit var bus: EventBus

    /**
     * Set only in createVariableStart, so if the bundle read fails, the first later access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var category: Categorie
    /**
     * Stays 0 when the key is absent, and is passed unchanged in the EditCategory and
     * DeleteCategory events.
     */
    private var position: Int = 0

    override fun createVariableStart(bundle: Bundle) {
        // Any failure here, such as a missing category key making the cast of null fail, is only
        // logged, and category is left uninitialized.
        try {
            // The fragment works on its own copy of the serialized category rather than on the
            // instance taken from the bundle.
            category = (bundle.getSerializable(BUNDLE_KEY_CATEGORY) as Categorie).copy()
            position = bundle.getInt(BUNDLE_KEY_POSITION)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must come before attachView, because presenter is a lateinit field filled by
        // this call.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_category_detail, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        setTitleActionBarByUi()
        // The recycler gets the adapter's setAdapter() result before its layout manager is set on
        // the next line.
        requireView().findViewById<BaseRecycleView>(R.id.recycleListProducts)
            .setAdapter(adapter.setAdapter())
        requireView().findViewById<BaseRecycleView>(R.id.recycleListProducts).initLinearLayoutManager(0, false)
        requireView().findViewById<TextView>(R.id.tv_CategoryList).text = category.name
        requireView().findViewById<Button>(R.id.btn_EditCategoryList).setOnClickListener {
            // Only an explicit false blocks the edit and shows the no-permission toast; any other
            // value opens the dialog.
            if (parent.updatePermission == false) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            showDialogEdit()
        }
        requireView().findViewById<Button>(R.id.btn_DeleteCategoryList).setOnClickListener {
            // Same check as edit, using the delete permission.
            if (parent.deletePermission == false) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            showDialogDelete()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Products are fetched on every start, including recreation from saved state, since the
        // injected adapter starts empty.
        presenter.getData(category, 0)
    }

    override val parent: CategoryActivity
        get() = baseActivity as CategoryActivity

    /**
     * Replaces the adapter's list with a mutable copy; the count label comes from the list size,
     * so three products give the formatted value of 3.
     */
    override fun showProduct(listProduct: List<Product>) {
        adapter.setList(listProduct.toMutableList())
        requireView().findViewById<TextView>(R.id.tv_CategoryCount).text =
            listProduct.size.formatPriceTimeDescription()
    }

    private fun showDialogEdit() {
        val materialDialog = MaterialDialog(parent)
            .customView(R.layout.popup_edit_category, scrollable = true)
            .cornerRadius(16f)
        materialDialog.findViewById<ImageView>(R.id.imgRemove).setOnClickListener {
            materialDialog.dismiss()
        }
        materialDialog.findViewById<EditText>(R.id.edtUpdate).setText(category.name)
        materialDialog.findViewById<EditText>(R.id.edtUpdate)
            .addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    materialDialog.findViewById<Button>(R.id.btnDone).apply {
                        // Done is enabled only for non-blank text, so input made only of spaces
                        // disables it and greys its label.
                        isEnabled = !(s.isNullOrBlank())
                        setTextColor(
                            resources.getColor(
                                if (isEnabled) {
                                    R.color.white
                                } else {
                                    R.color.light_grey
                                }
                            )
                        )
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

            })
        materialDialog.findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Sends a copy with the trimmed new name, leaving the fragment's own category
            // unchanged.
            presenter.editCategory(
                category.copy(name = materialDialog.findViewById<EditText>(R.id.edtUpdate).text.toString().trim()),
                {
                    requireView().findViewById<TextView>(R.id.tv_CategoryList).text =
                        it.name
                    parent.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                    bus.post(BusEvent.EditCategory(it, position))
                }
            )
            // The dialog closes as soon as the request is made, without waiting for the callback.
            materialDialog.dismiss()
        }
        // Hands the dialog to the activity before showing it.
        parent.setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    private fun showDialogDelete() {
        val materialDialog = MaterialDialog(parent)
            .customView(R.layout.popup_delete_category, noVerticalPadding = true)
            .cornerRadius(16f)
        materialDialog.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            materialDialog.dismiss()
        }
        materialDialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            materialDialog.dismiss()
        }
        materialDialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The success callback receives the deleted category as it and posts it with the
            // stored position.
            presenter.deleteCategory(category) {
                // Of the two branches, the first does nothing and the second leaves this screen
                // through onBackPressed.
                parent.handlerMultiUIwh960({

                }, {
                    parent.onBackPressed()
                })
                parent.showToast(parent.getString(R.string.xoa_du_lieu_thanh_cong), false, 2)
                bus.post(BusEvent.DeleteCategory(it, position))
            }
            materialDialog.dismiss()
        }
        parent.setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    override fun setTitleActionBarByUi() {
        // The action bar title is set only through the second branch; the first branch does
        // nothing.
        parent.handlerMultiUIwh960({
        }, {
            parent.setTitleActionBar(getString(R.string.chi_tiet_nhom_hang_hoa))
        })
    }

    companion object {
        /**
         * Both keys are read in createVariableStart.
         */
        const val BUNDLE_KEY_CATEGORY = "bundle_key_category"
        const val BUNDLE_KEY_POSITION = "bundle_key_position"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching in onDestroy keeps the presenter bound for as long as the fragment instance
        // exists.
        presenter.detachView()
    }

    /**
     * Reload does nothing; products are fetched only in createVariableNormal.
     */
    override fun createVariableReload(bundle: Bundle) {
    }
}
