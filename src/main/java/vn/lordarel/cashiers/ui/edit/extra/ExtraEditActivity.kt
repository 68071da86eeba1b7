/*
 * Runs the screen for editing extras (toppings) and acts as the View that ExtraEditPresenter
 * drives through ExtraEditContract. On a fresh start it shows the overall list fragment, and each
 * detail request is sent through the W390 or W960 branch of handlerMultiUIwh960, which place
 * fragments differently. The presenter owns the data and calls back into the dialog and toast
 * methods here, passing lambdas that the dialogs run on confirmation. Every dialog is stored with
 * setMaterialDialog, so the dismissDialog call that opens each dialog method closes whichever one
 * is currently open. Injection must run before any presenter or bus use, and onDestroy undoes
 * both.
 */
package vn.lordarel.cashiers.ui.edit.extra

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.SoftInputAssist
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.edit.extra.adapter.ProductChooseAdapter
import vn.lordarel.cashiers.ui.edit.extra.detail.ExtraEditDetailFragment
import vn.lordarel.cashiers.ui.edit.extra.overall.ExtraEditOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Besides the contract's view methods, it offers fragment lookup and the three action codes in its
 * companion object.
 */
class ExtraEditActivity : BaseActivity(), ExtraEditContract.View {

    /**
     * Set by activityComponent.inject in createLayout, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit
    var presenter: ExtraEditPresenter

    @Inject
    lateinit
    var bus: EventBus

    @Inject
    lateinit
    /**
     * A single adapter instance is reused each time the product dialog opens, and that method
     * replaces its click listener every time.
     */
    var adapterProductChoose: ProductChooseAdapter

    /**
     * Lazy, so the assist is built on first use in onResume, once the activity is fully
     * constructed.
     */
    private val softInputAssist: SoftInputAssist by lazy {
        SoftInputAssist(this)
    }

    //============================================================
    //============== START OF FUNCTION CALL BACK =================
    //============================================================
    override fun createLayout() {
        // Injection must come before attachView because presenter is a lateinit field that inject
        // fills in.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // The saved-state branch is empty, so a recreated activity adds no new overall fragment
        // and only a fresh start calls goExtraEditOverAllFragment.
        savedInstanceState?.let {
        } ?: run {
            goExtraEditOverAllFragment()
        }
    }

    override fun createVariableView() {
        val mName = "Product"
        checkPermission(mName)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        val mMessage = getString(R.string.danh_sach_extra_topping)
        setTitleActionBar(mMessage)
    }

    override fun createVariableNormal() {
        // The guard avoids a second registration, which EventBus rejects with an exception when
        // this activity is already registered.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so the listener is only active while the activity is
        // in the foreground.
        softInputAssist.addListener()
    }

    override fun onPause() {
        super.onPause()
        softInputAssist.removeListener()
    }

    override fun onDestroy() {
        // Detach and unregister happen before super.onDestroy so the presenter and bus stop
        // calling into a dying activity.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    //============================================================
    //============== END OF FUNCTION CALL BACK ===================
    //============================================================
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // True is returned for every item, so menu items other than home are also reported as
        // handled.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return true
    }
    //======================================================================
    //============== START existingForMoreFragment =================
    //======================================================================

    override fun goExtraEditOverAllFragment() {
        val mBundle = Bundle()
        // Both branches pass an empty bundle, so the overall fragment starts with no arguments.
        handlerMultiUIwh960(
                W390 = {
                    displayFragment(
                            containerId = R.id.layoutFragmentOverAll,
                            aTag = ExtraEditOverallFragment::class.java.canonicalName!!,
                            bundle = mBundle
                    )
                },
                W960 = {
                    displayMultiFragment(
                            containerId = R.id.layoutFragmentOverAll,
                            aTag = ExtraEditOverallFragment::class.java.canonicalName!!,
                            aDetailTag = "",
                            bundle = mBundle
                    )
                }
        )
    }

    /**
     * In the W390 branch an existing detail fragment is updated in place through updateNewExtra,
     * and a new one is created only when none is found. The W960 branch always rebuilds it from a
     * bundle holding the position and the serialized extra.
     */
    override fun updateExtraEditDetailFragment(position: Int, extra: Extra) {
        handlerMultiUIwh960(
                W390 = {
                    val mFrmDetail = findingFragment(ExtraEditDetailFragment::class.java.canonicalName!!) as ExtraEditDetailFragment?
                    mFrmDetail?.let {
                        it.updateNewExtra(extra)
                    } ?: run {
                        val mBundle = Bundle()
                        // These keys must match the ones ExtraEditDetailFragment reads, or it will
                        // get no position or extra.
                        mBundle.putInt("bundle_position_item_room", position)
                        mBundle.putSerializable("bundle_extra_object", extra)
                        displayFragment(
                                containerId = com.vnpt.posio365.R.id.layoutFragmentDetail,
                                aTag = ExtraEditDetailFragment::class.java.canonicalName!!,
                                bundle = mBundle
                        )
                    }
                },
                W960 = {
                    val mBundle = Bundle()
                    mBundle.putInt("bundle_position_item_room", position)
                    mBundle.putSerializable("bundle_extra_object", extra)
                    displayMultiFragment(
                            containerId = R.id.layoutFragmentOverAll,
                            aTag = ExtraEditDetailFragment::class.java.canonicalName!!,
                            aDetailTag = ExtraEditOverallFragment::class.java.canonicalName!!,
                            bundle = mBundle
                    )
                }
        )

    }

    /**
     * The bundle is empty, with neither position nor extra, and only that separates an insert from
     * updateExtraEditDetailFragment.
     */
    override fun insertExtraEditDetailFragment() {
        val mBundle = Bundle()
        handlerMultiUIwh960(
                W390 = {
                    displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, ExtraEditDetailFragment::class.java.canonicalName!!, mBundle)
                },
                W960 = {
                    displayMultiFragment(
                            containerId = R.id.layoutFragmentOverAll,
                            aTag = ExtraEditDetailFragment::class.java.canonicalName!!,
                            aDetailTag = ExtraEditOverallFragment::class.java.canonicalName!!,
                            bundle = mBundle
                    )
                }
        )
    }

    /**
     * Body identical to insertExtraEditDetailFragment, but this one is public and not part of the
     * contract.
     */
    fun initInsertExtraEditDetailFragment() {
        val mBundle = Bundle()
        handlerMultiUIwh960(
                W390 = {
                    displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, ExtraEditDetailFragment::class.java.canonicalName!!, mBundle)
                },
                W960 = {
                    displayMultiFragment(
                            containerId = R.id.layoutFragmentOverAll,
                            aTag = ExtraEditDetailFragment::class.java.canonicalName!!,
                            aDetailTag = ExtraEditOverallFragment::class.java.canonicalName!!,
                            bundle = mBundle
                    )
                }
        )
    }

    //======================================================================
    //============== END existingForMoreFragment =================
    //======================================================================

    override fun getDetailFragment(): ExtraEditDetailFragment? {
        // Null when no fragment with that tag exists, which is why the cast is to the nullable
        // type.
        return findingFragment(ExtraEditDetailFragment::class.java.canonicalName!!) as ExtraEditDetailFragment?
    }

    /**
     * The name is added to the presenter's own mutable list only when an equal string isn't
     * already there, so "Size" and "size" count as two groups. The overall fragment is then told
     * to refresh. If that fragment is missing, the list still changes and the refresh simply never
     * happens.
     */
    override fun addNewGroup(groupName: String) {
        val mExtraGroups = presenter.listExtraGroup

        if (!mExtraGroups.contains(groupName)) {
            mExtraGroups.add(groupName)
            val frmOverAll = findingFragment(ExtraEditOverallFragment::class.java.canonicalName!!)
            if (frmOverAll != null) {
                (frmOverAll as ExtraEditOverallFragment).adapterNotifyDataSetChanged()
            }
        }
    }

    /**
     * Shows a progress circle when true and dismisses the current dialog when false.
     */
    override fun showDialogProgress(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(title = R.string.thiet_lap_du_lieu, message = R.string.vui_long_doi_ffEl)
        } else {
            dismissDialog()
        }
    }

    override fun showDialogInputGroupName(actionAdd: (String) -> Unit) {
        dismissDialog()

        val dialog = MaterialDialog(this)
        var text = ""
        dialog.title(R.string.them_moi_nhom)
        // Because waitForPositiveButton is false, the callback runs on every edit, so text always
        // holds the latest typed value when the positive button runs actionAdd.
        dialog.input(prefill = null, hint = null, allowEmpty = false, waitForPositiveButton = false, inputType = 1) { materialDialog, charSequence ->
            text = charSequence.toString()
        }
        dialog.message(R.string.ten_nhom)
        dialog.positiveButton(R.string.dong_y, click = {
            dismissDialog()
            actionAdd(text)
        })
        dialog.negativeButton(R.string.huy_bo, click = {
            dismissDialog()
        })
        dialog.show()

        // Registered after show so a later dismissDialog can close it.
        setMaterialDialog(dialog)
    }

    override fun showDialogChooseGroupName(defaultIndex: Int, extraGroups: List<String>, actionChoose: (Int, String) -> Unit) {
        dismissDialog()

        // An empty group list returns quietly, after any earlier dialog has already been
        // dismissed.
        if (extraGroups.isEmpty()) return

        var index = defaultIndex
        val dialog = MaterialDialog(this)
        dialog.title(R.string.chon_nhom)
        // With waitForPositiveButton true, the selection callback fires only when the positive
        // button is pressed. For example, with three groups and the second one chosen, index is 1
        // and actionChoose(1, extraGroups[1]) runs. The size check skips the callback if the index
        // is out of range.
        dialog.listItemsSingleChoice(items = extraGroups, initialSelection = defaultIndex, waitForPositiveButton = true,
                selection = { materialDialog, i, charSequence ->
                    index = i
                    if (index < extraGroups.size) {
                        actionChoose(index, extraGroups[index])
                    }
                })
        dialog.positiveButton(R.string.dong_y)
        dialog.show()

        setMaterialDialog(dialog)
    }

    override fun showDialogChooseProductExtra(defaultIndex: Int, actionChoose: (Int, Product) -> Unit) {
        dismissDialog()

        val dialog = MaterialDialog(this)
        // The custom layout supplies the search view, list and close button, and each lookup is
        // null-safe.
        dialog.customView(R.layout.partial_popup_product_search, noVerticalPadding = true)

        val etSearchProduct = dialog.view.findViewById<SearchView>(com.vnpt.posio365.R.id.etSearchProduct)
        val recyclerProductSearch = dialog.view.findViewById<BaseRecycleView>(R.id.recyclerProductSearch)
        val btnDismissDialog = dialog.view.findViewById<View>(R.id.btnDismissDialog)

        // Choosing a product closes the dialog and clears the presenter's search subscription
        // before handing the choice back.
        recyclerProductSearch?.setAdapter(adapterProductChoose.setListener { position, product ->
            dismissDialog()
            presenter.clearDisposableSearch()
            actionChoose(position, product)
        })
        recyclerProductSearch?.initLinearLayoutManager(0, false)
        // First fills the list with all products. Every later search result from loadProducts
        // replaces the whole list, so the most recent result is what is shown.
        presenter.loadProductsAll({
            adapterProductChoose.setList(it.toMutableList())
        })

        // Clicking the search view expands it into its editing state.
        etSearchProduct?.setOnClickListener {
            (it as SearchView).onActionViewExpanded()
        }
        etSearchProduct?.let {
            // The presenter watches the search view and delivers matching products
            presenter.loadProducts(it, { products ->
                adapterProductChoose.setList(products.toMutableList())
            })
        }

        // The close button goes through dismissDialog so the stored dialog reference is handled
        // the same way as other dismissals.
        btnDismissDialog?.setOnClickListener {
            dismissDialog()
        }
        // Stored first and then shown through the stored reference.
        setMaterialDialog(dialog)
        getMaterialDialog()?.show()
    }

    override fun showDialogConfirmDelete(doAction: () -> Unit) {
        // doAction runs only on the positive answer, and the negative button has no action.
        showDialogBasic(
                title = R.string.nhac_nho,
                message = R.string.thong_bao_xoa_extra_topping,
                isIcon = true,
                positiveText = R.string.co,
                positiveAction = {
                    doAction()
                },
                negativeText = R.string.khong

        )
    }

    override fun showMessageInputExtraEditName() {
        val mMessage = R.string.thong_bao_nhap_du_thong_tin
        showToast(mMessage, false, 4)
    }

    override fun showMessageHandlerDeleteDataError(extraName: String) {
        // The resource string is used as a format pattern with extraName filled in.
        val mMessage = getString(R.string.dang_dung_khong_the_xoa).format(extraName)
        showToast(mMessage, false, 1)
    }

    override fun showMessageHandlerDataError() {
        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
    }

    /**
     * Integer codes for add, update and delete.
     */
    companion object {
        const val ACTION_ADD = 205
        const val ACTION_UPDATE = 206
        const val ACTION_DELETE = 207
    }
}
