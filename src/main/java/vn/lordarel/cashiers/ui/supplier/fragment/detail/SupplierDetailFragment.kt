/*
 * Edits one supplier. The bundle supplies a copy of the row, the view fills the form from it, and
 * save or delete goes through the presenter. On save, the form is read back into the copy, along
 * with the picture URL held by the activity's presenter and the chosen groups turned into group
 * members. Success on either path shows a toast, posts ReloadSupplier so the list reloads, and
 * then either opens an empty form or goes back.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.SupplierGroupMembers
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.supplier.SupplierActivity
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * One supplier to add (id 0) or to edit and delete; its groups are chosen from the supplier groups
 * of the shop and its picture goes through the activity.
 */
class SupplierDetailFragment : BaseFragment(), SupplierDetailContract.View {

    @Inject
    lateinit var presenter: SupplierDetailPresenter

    @Inject
    lateinit var bus: EventBus

    private var supplierResult = SupplierResult()
    private var position = -1

    /**
     * copy() keeps edits to the form off the object the list adapter still shows; without a
     * supplier in the bundle the blank default stays, which counts as new.
     */
    override fun createVariableStart(bundle: Bundle) {
        (bundle.getSerializable(SupplierActivity.BUNDLE_SUPPLIER) as? SupplierResult)?.let { supplierResult = it.copy() }
        position = bundle.getInt(SupplierActivity.BUNDLE_SUPPLIER_POSITION, -1)
    }

    /**
     * Injection comes before attachView because the presenter is lateinit and is filled by the
     * component.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_supplier_detail, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        displayUITypeAction()
        val image = view.findViewById<ImageView>(R.id.imageSupplier)
        // When the supplier has no image URL, loadImage gets an empty string instead of null.
        image.loadImage(supplierResult.image ?: "")
        // The activity takes or picks the picture and drives these three views itself: the image,
        // a failure mark and a progress circle.
        image.setOnClickListener {
            getParent().showDialogTakePicture(image, view.findViewById(R.id.imvUploadImageFail), view.findViewById<BaseCircleProgress>(R.id.progressLoading))
        }
        edit(R.id.edtPartnerCode).setText(supplierResult.code)
        edit(R.id.edtName).setText(supplierResult.name)
        edit(R.id.edtPhone).setText(supplierResult.phone)
        edit(R.id.edtEmail).setText(supplierResult.email)
        edit(R.id.edtAddress).setText(supplierResult.address)
        edit(R.id.edtTaxCode).setText(supplierResult.taxCode)
        edit(R.id.edtNote).setText(supplierResult.description)
        // Choices are indexes into presenter.supplierGroups; the dialog starts from groupChoose,
        // the new selection replaces it, and the button shows the text the dialog returns.
        view.findViewById<Button>(R.id.btnGroup).setOnClickListener {
            getParent().showDialogMultiChoice(getString(R.string.chon_nhom), presenter.supplierGroups.map { it.text },
                presenter.groupChoose, false, getString(R.string.ap_dung)) { chosen, text ->
                presenter.groupChoose = chosen.toMutableList()
                showGroupName(text)
            }
        }
        view.findViewById<Button>(R.id.btnSave).setOnClickListener { save() }
        // Deleting needs the delete permission and a confirmation; only the confirm button sends
        // the request.
        view.findViewById<Button>(R.id.btnDelete).setOnClickListener {
            if (getParent().deletePermission) {
                getParent().showDialogBasic(R.string.xoa, R.string.thong_bao_xoa_nha_cung_cap, false, R.string.dong_y, {
                    presenter.deleteSupplier(supplierResult) { done(R.string.xoa_du_lieu_thanh_cong) }
                }, R.string.huy_bo)
            } else {
                getParent().showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The supplier is passed only when it already has an id (id > 0); a new one passes null.
        presenter.getSupplierGroupList(if (supplierResult.id > 0) supplierResult else null)
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    /**
     * Looks the field up in the fragment's view on every call, so requireView throws if it runs
     * before the view exists or after it is gone.
     */
    private fun edit(id: Int): EditText = requireView().findViewById(id)

    /** The name is required; creating needs the create permission and editing the update one. */
    private fun save() {
        // Example: a supplier with id 0 checks createPermission; one with id 12 checks
        // updatePermission.
        val allowed = if (supplierResult.id > 0) getParent().updatePermission else getParent().createPermission
        if (!allowed) {
            getParent().showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            return
        }
        // Only the name is checked; isBlank also rejects text made of spaces only.
        if (edit(R.id.edtName).text.isBlank()) {
            getParent().showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
            return
        }
        // The form must be copied into supplierResult before sending, or the request would carry
        // the values loaded from the bundle.
        handlerSupplierBeforeSend()
        presenter.insertOrUpdateSupplier(supplierResult) { done(R.string.cap_nhat_du_lieu_thanh_cong) }
    }

    /**
     * Shared ending for save and delete: a toast, ReloadSupplier for SupplierListFragment, then
     * the form is left or reset.
     */
    private fun done(message: Int) {
        getParent().showToast(getString(message), false, 2)
        bus.post(BusEvent.ReloadSupplier())
        handlerDoneAction()
    }

    override fun getParent(): SupplierActivity = baseActivity as SupplierActivity

    override fun displayUITypeAction() {
        // The delete button shows only for an existing supplier; a new one has nothing to delete.
        requireView().findViewById<Button>(R.id.btnDelete).visibility = if (supplierResult.id > 0) View.VISIBLE else View.GONE
        // The first branch sets no title; the second titles the bar with the supplier's name, or
        // with the add-new text when the id is 0.
        getParent().handlerMultiUIwh960({}, {
            getParent().setTitleActionBar(if (supplierResult.id > 0) supplierResult.name else getString(R.string.them_moi))
        })
    }

    override fun showGroupName(groupName: String) {
        requireView().findViewById<Button>(R.id.btnGroup).text = groupName
    }

    override fun handlerDoneAction() {
        // Clears the stored picture so the next form does not send it, since
        // handlerSupplierBeforeSend copies any non-null productImage.
        getParent().presenter.productImage = null
        // The first branch opens a fresh empty form in the detail container; the second goes back
        // to the list.
        getParent().handlerMultiUIwh960({
            getParent().gotoSupplierDetailFragment(-1, SupplierResult())
        }, {
            getParent().onBackPressed()
        })
    }

    /** The form goes into the supplier; an empty code is sent as none so the server gives one. */
    override fun handlerSupplierBeforeSend() {
        // Example: "  NCC01 " is sent as "NCC01", and a field of only spaces is sent as null.
        supplierResult.code = edit(R.id.edtPartnerCode).text.toString().trim().ifEmpty { null }
        supplierResult.name = edit(R.id.edtName).text.toString().trim()
        supplierResult.phone = edit(R.id.edtPhone).text.toString().trim()
        supplierResult.email = edit(R.id.edtEmail).text.toString().trim()
        supplierResult.address = edit(R.id.edtAddress).text.toString().trim()
        supplierResult.taxCode = edit(R.id.edtTaxCode).text.toString().trim()
        supplierResult.description = edit(R.id.edtNote).text.toString().trim()
        // The image changes only when a new picture was taken; otherwise the URL loaded with the
        // supplier stays.
        getParent().presenter.productImage?.let { supplierResult.image = it.imageURL }
        // distinct drops repeated indexes and getOrNull skips indexes beyond the group list. For
        // example, [2, 2, 9] with five groups gives one member, for the group at index 2. Each
        // member carries this supplier's id, which is 0 for a new supplier.
        supplierResult.partnerGroupMembers = presenter.groupChoose.distinct()
            .mapNotNull { presenter.supplierGroups.getOrNull(it) }
            .map { SupplierGroupMembers(groupId = it.id, partnerId = supplierResult.id) }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
