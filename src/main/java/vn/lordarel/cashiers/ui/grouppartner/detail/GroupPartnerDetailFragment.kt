/*
 * Shows one partner group: its name, a list of member partners, a member count, and edit and
 * delete dialogs that open only when the host activity grants the matching permission.
 * createVariableStart reads the group and its list position from the argument bundle, and
 * setLayout injects dependencies and attaches the presenter before the view is inflated.
 * createVariableNormal then asks the presenter for partners, which come back through
 * showListPartner and updateUiByResult. After a successful edit or delete, the result is posted on
 * the EventBus with the stored position, and onDestroy detaches the presenter.
 */
package vn.lordarel.cashiers.ui.grouppartner.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import kotlinx.android.synthetic.main.fragment_group_partner_detail.view.*

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.grouppartner.GroupPartnerActivity
import vn.lordarel.cashiers.ui.grouppartner.adapter.PartnerAdapter
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class GroupPartnerDetailFragment : BaseFragment(), GroupPartnerDetailContract.View {
    companion object {
        /**
         * Bundle keys under which the caller must put a serializable PartnerGroup and its list
         * position.
         */
        const val BUNDLE_FRAGMENT_MEMBER_LIST: String = "bundle_fragment_member_list"
        const val BUNDLE_FRAGMENT_MEMBER_LIST_POSITION: String =
            "bundle_fragment_member_list_position"
    }

    @Inject
    lateinit var adapter: PartnerAdapter

    @Inject
    lateinit var presenter: GroupPartnerDetailPresenter

    @Inject
    lateinit var bus: EventBus

    private lateinit var partnerGroup: PartnerGroup
    /**
     * Stays -1 until createVariableStart reads the bundle; getInt returns 0 when the key is
     * absent.
     */
    private var position = -1

    override fun createVariableStart(bundle: Bundle) {
        try {
            // copy() gives this fragment its own PartnerGroup instance, and later edits replace
            // this field rather than changing that object.
            partnerGroup = (bundle.getSerializable(BUNDLE_FRAGMENT_MEMBER_LIST) as PartnerGroup).copy()
            position = bundle.getInt(BUNDLE_FRAGMENT_MEMBER_LIST_POSITION)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must run before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_group_partner_detail, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        parent.setTitleActionBar(getString(R.string.chi_tiet_nhom_khach_hang))
        requireView().recycleList.apply {
            // setAdapter() returns the adapter that the RecyclerView uses, so showListPartner and
            // the list share one instance.
            adapter = this@GroupPartnerDetailFragment.adapter.setAdapter()
            initLinearLayoutManager(0, false)
        }
        requireView().btnDelete.apply {
            setOnClickListener {
                // The permission flags are read at click time, so the check uses whatever the
                // activity holds at that moment.
                if (this@GroupPartnerDetailFragment.parent.deletePermission) {
                    showDialogDelete()
                } else {
                    this@GroupPartnerDetailFragment.parent.showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
                }
            }
        }
        requireView().tvName.apply {
            text = partnerGroup.name
        }
        requireView().btnEdit.apply {
            setOnClickListener {
                if (this@GroupPartnerDetailFragment.parent.updatePermission) {
                    showDialogEdit()
                } else {
                    this@GroupPartnerDetailFragment.parent.showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
                }
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // savedInstanceState is null only on the first creation, so a recreated fragment does not
        // request the group's partners again.
        if (savedInstanceState == null) {
            presenter.getListPartner(partnerGroup.id, 20)
        }
    }

    private fun showDialogDelete() {
        MaterialDialog(parent).customView(
            R.layout.popup_delete_group_partner,
            null,
            false,
            true,
            false,
            false
        ).apply dialog@{
            cornerRadius(16f)
            this.findViewById<ImageView>(R.id.imgClose).apply {
                setOnClickListener {
                    this@dialog.dismiss()
                }
            }
            this.findViewById<Button>(R.id.btnCancel).apply {
                setOnClickListener {
                    this@dialog.dismiss()
                }
            }
            this.findViewById<Button>(R.id.btnConfirm).apply {
                setOnClickListener {
                    // The success lambda runs only if the presenter calls it; it shows a toast,
                    // posts the deletion with the stored position, then leaves this screen.
                    presenter.deletePartnerGroup(partnerGroup) {
                        this@GroupPartnerDetailFragment.parent.showToast(getString(R.string.xoa_du_lieu_thanh_cong), false, 2)
                        bus.post(BusEvent.DeleteGroupPartner(partnerGroup, position))
                        handleDoneAction()
                    }
                    // The dialog closes as soon as the request is issued, without waiting for the
                    // presenter's result.
                    this@dialog.dismiss()
                }
            }
            parent.setMaterialDialog(this@dialog)
            this.show()
        }
    }

    private fun showDialogEdit() {
        MaterialDialog(parent).customView(
            R.layout.popup_edit_group_partner,
            null,
            false,
            true,
            false,
            false
        ).apply dialog@{
            cornerRadius(16f)
            this.findViewById<ImageView>(R.id.imgRemove).apply {
                setOnClickListener {
                    this@dialog.dismiss()
                }
            }
            // The field is filled before the watcher is attached, so this initial text does not
            // change the Done button's state.
            this.findViewById<EditText>(R.id.edtUpdate).setText(partnerGroup.name)
            this.findViewById<EditText>(R.id.edtUpdate).apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }

                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        this@dialog.findViewById<Button>(R.id.btnDone).apply {
                            // Text that is blank after editing, such as "   ", disables Done and
                            // greys its text; any non-blank text enables it and makes the text
                            // white.
                            isEnabled = !(p0.isNullOrBlank())
                            setTextColor(this.resources.getColor(if (isEnabled) R.color.white else R.color.light_grey))
                        }
                    }
                })
            }
            this.findViewById<Button>(R.id.btnDone).apply {
                setOnClickListener {
                    // copy() keeps the id and all other fields and swaps only the name, which is
                    // trimmed, so " VIP " is saved as "VIP".
                    val partnerGroupUpdate = this@GroupPartnerDetailFragment.partnerGroup.copy(
                        name = this@dialog.findViewById<EditText>(R.id.edtUpdate).text.toString().trim()
                    )
                    presenter.updatePartnerGroup(partnerGroupUpdate) {
                        // The field and the visible name change only inside the success callback,
                        // so a failed update leaves both as they were.
                        this@GroupPartnerDetailFragment.partnerGroup = partnerGroupUpdate
                        this@GroupPartnerDetailFragment.parent.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                        requireView().tvName.apply {
                            text = partnerGroupUpdate.name
                        }
                        // The update is posted with the same position read from the bundle, so
                        // listeners can match it to the original list entry.
                        this@GroupPartnerDetailFragment.bus.post(BusEvent.UpdateGroupPartner(partnerGroupUpdate,position ))
                    }
                    this@dialog.dismiss()
                }
            }
            parent.setMaterialDialog(this@dialog)
            this.show()
        }
    }

    override fun getParent(): GroupPartnerActivity {
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // GroupPartnerActivity.
        return baseActivity as GroupPartnerActivity
    }

    override fun showListPartner(listPartner: List<Partner>) {
        // Each batch from the presenter is handed to the adapter's loadMoreItem.
        adapter.loadMoreItem(listPartner)
    }

    override fun updateUiByResult(total: Int) {
        // Totals from 1 to 9 get a leading zero, so 5 shows as "05"; 0, negatives and 10 or more
        // go through formatPriceTimeDescription.
        requireView().tvQuantityMember.text =
            if (1 <= total && 9 >= total) "0$total" else formatPriceTimeDescription(total)
    }

    override fun setTitleActionBarByUi() {
        // The first branch is empty, so the title is set only when handlerMultiUIwh960 takes its
        // second branch.
        parent.handlerMultiUIwh960({
        }, {
            parent.setTitleActionBar(getString(R.string.chi_tiet_nhom_khach_hang))
        })
    }

    override fun handleDoneAction() {
        // In the first branch this fragment returns to its parent fragment; in the second the
        // activity handles it as a back press.
        parent.handlerMultiUIwh960({
            backToParentFragment()
        }, {
            parent.onBackPressed()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in setLayout.
        presenter.detachView()
    }
}
