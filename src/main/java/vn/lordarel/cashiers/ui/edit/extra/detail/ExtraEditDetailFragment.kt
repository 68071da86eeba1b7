/*
 * Edits one Extra in a form. It loads the Extra from the argument bundle and copies the name and
 * group into labels and the quantity and price into edit fields. Listeners write the user's edits
 * back into the in-memory Extra, which the injected presenter then saves or deletes. The host
 * ExtraEditActivity supplies dialogs, permission flags, the group list and handlerMultiUIwh960,
 * which takes two alternative blocks. In the first block a finished action clears the form for a
 * new entry, and in the second the activity goes back. The presenter is injected and attached in
 * setLayout, so it cannot be used before that runs.
 */
package vn.lordarel.cashiers.ui.edit.extra.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditPresenter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import javax.inject.Inject

class ExtraEditDetailFragment : BaseFragment(), ExtraEditDetailContract.View {

    companion object {
        /**
         * Argument keys read in createVariableStart: the first holds a serialized Extra and the
         * second an int position.
         */
        const val BUNDLE_EXTRA_OBJECT = "bundle_extra_object"
        const val BUNDLE_POSITION_ITEM_ROOM = "bundle_position_item_room"
    }

    @Inject
    lateinit var presenter: ExtraEditDetailPresenter

    /**
     * The Extra being edited. A default Extra() stands for a new record. An id above 0 marks an
     * existing one and switches the buttons and title in displayUITypeAction.
     */
    var mExtraObject: Extra = Extra()
    /**
     * Bundle.getInt returns 0, not this -1, when the key is absent.
     */
    private var mPosition = -1

    override fun createVariableStart(bundle: Bundle) {
        (bundle.getSerializable(BUNDLE_EXTRA_OBJECT))?.let {
            // Any non-null value under this key must be an Extra, or the cast throws
            // ClassCastException.
            mExtraObject = it as Extra
        }
        mPosition = bundle.getInt(BUNDLE_POSITION_ITEM_ROOM)
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_extra_edit_detail, container, false)
    }


    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_expand_more_black_24dp, null)
        // Runs before the fields are filled, so the buttons and title already match whether the
        // Extra is new or existing.
        displayUITypeAction()
        requireView().findViewById<TextView>(R.id.actChooseProduct).text = mExtraObject.name
        requireView().findViewById<TextView>(R.id.actChooseGroup).text = mExtraObject.extraGroup
        requireView().findViewById<TextView>(R.id.actChooseGroup).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        requireView().findViewById<TextView>(R.id.actChooseGroup).setOnClickListener {
            // Finds the position of the current group in the list, used as the dialog's
            // preselection. If there is no match the index stays 0, and with duplicates the last
            // match wins: current "A" in [A, B, A] gives 2.
            var index = 0
            parentPresenter.listExtraGroup.forEachIndexed { i, t ->
                if (mExtraObject.extraGroup == t)
                    index = i
            }
            parent.showDialogChooseGroupName(index, parentPresenter.listExtraGroup) { i, s ->
                if(i >= 0){
                    mExtraObject.extraGroup = s
                    requireView().findViewById<TextView>(R.id.actChooseGroup).text = s
                }else{
                    mExtraObject.extraGroup = ""
                    requireView().findViewById<TextView>(R.id.actChooseGroup).text = ""

                }
            }
        }
        // The text is set before the watcher is attached, so filling it here does not parse it
        // back into the model.
        requireView().findViewById<EditText>(R.id.etQuantityProduct).setText(numberFormat(mExtraObject.quantity))
        requireView().findViewById<EditText>(R.id.etQuantityProduct).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            // Re-parses the whole field as an Int on every keystroke. Empty text, or text such as
            // "2.5" or "12a", stores 0.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                mExtraObject.quantity = if (s.isEmpty()) {
                    0
                } else {
                    try {
                        s.toString().toInt()
                    } catch (e: NumberFormatException) {
                        0
                    }
                }

            }
        })
        requireView().findViewById<EditText>(R.id.etSalePrice).setText(numberFormat(mExtraObject.price))
        // Same order as quantity: the formatted price is shown first, then the watcher is
        // attached. Empty text, or text that convertTextDecimalToDouble rejects with
        // NumberFormatException, stores 0.0.
        requireView().findViewById<EditText>(R.id.etSalePrice).addTextChangedListener(NumberTextWatcher(requireView().findViewById<EditText>(R.id.etSalePrice)) { text ->
            mExtraObject.price = if (text.isEmpty()) {
                0.0
            } else {
                try {
                    if (text.isNotEmpty()) {
                        text.convertTextDecimalToDouble()
                    } else {
                        0.0
                    }
                } catch (e: NumberFormatException) {
                    0.0
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.btnAddNewGroup).setOnClickListener {
            // The new group is added to the activity's list and immediately becomes this Extra's
            // group.
            parent.showDialogInputGroupName { text ->
                parent.addNewGroup(text)
                mExtraObject.extraGroup = text
                requireView().findViewById<TextView>(R.id.actChooseGroup).text = text
            }
        }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Either permission flag is enough; without both, a no-permission toast is shown
            // instead.
            if(parent.createPermission || parent.updatePermission) {
                // Saving needs a non-empty name on the model and also a non-empty name label.
                if (mExtraObject.name.isNullOrEmpty() || (requireView().findViewById<TextView>(R.id.actChooseProduct)?.text.isNullOrEmpty())) {
                    parent.showMessageInputExtraEditName()
                } else {
                    // Keeps the model's group in step with an empty group label before saving.
                    if ((requireView().findViewById<TextView>(R.id.actChooseGroup)?.text.isNullOrEmpty())) {
                        mExtraObject.extraGroup = ""
                    }
                    // handlerDoneAction runs only through the presenter's completion callback.
                    presenter.addOrUpdateExtra(mExtraObject) { handlerDoneAction() }
                }
            }else{
                (activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            }

        }
        requireView().findViewById<ImageButton>(R.id.btnDelete).setOnClickListener {
            if(parent.createPermission || parent.updatePermission) {
                // Deletion first asks for confirmation and uses the same create-or-update
                // permission check as saving.
                parent.showDialogConfirmDelete {
                    presenter.deleteExtra(mExtraObject) { isSuccess ->
                        if (isSuccess) {
                            handlerDoneAction()
                        } else {
                            // On failure the error message includes the Extra's name.
                            showMessageHandlerDeleteDataError(mExtraObject.name)
                        }
                    }
                }
            }else{
                (activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            }
        }
        // Does the same as btnSave. displayButton shows this button for existing records and
        // btnSave for new ones.
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            if(parent.createPermission || parent.updatePermission) {
                if (mExtraObject.name.isNullOrEmpty() || (requireView().findViewById<TextView>(R.id.actChooseProduct)?.text.isNullOrEmpty())) {
                    parent.showMessageInputExtraEditName()
                } else {
                    if ((requireView().findViewById<TextView>(R.id.actChooseGroup)?.text.isNullOrEmpty())) {
                        mExtraObject.extraGroup = ""
                    }
                    presenter.addOrUpdateExtra(mExtraObject) { handlerDoneAction() }
                }
            }else{
                (activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            }
        }
    }

    override fun onDestroy() {
        // In the second block, puts the extras-list title back on the action bar before the
        // presenter is detached.
        parent.handlerMultiUIwh960({

        }, {
            parent.setTitleActionBar(getString(R.string.danh_sach_extra_topping))
        })
        presenter.detachView()
        super.onDestroy()
    }

    override val parentPresenter: ExtraEditPresenter
        get() = parent.presenter

    /**
     * Casts the hosting activity, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    override val parent: ExtraEditActivity get() {
        return baseActivity as ExtraEditActivity
    }

    // 205: new extra, 206: existing extra
    override fun displayUITypeAction() {
        // The first block shows the in-layout title bar with an update or add label. The second
        // hides it and puts either the Extra's name or the add label on the action bar.
        parent.handlerMultiUIwh960({
            requireView().findViewById<TextView>(R.id.tvBarName).visibility = View.VISIBLE
            if (mExtraObject.id > 0) {
                displayButton(206)
                requireView().findViewById<TextView>(R.id.tvBarName).text = getString(R.string.cap_nhat_extra_topping)

            } else {
                displayButton(205)
                requireView().findViewById<TextView>(R.id.tvBarName).text = getString(R.string.them_moi_extra_topping)

            }
        }, {
            requireView().findViewById<TextView>(R.id.tvBarName).visibility = View.GONE
            if (mExtraObject.id > 0) {
                displayButton(206)
                parent.setTitleActionBar(mExtraObject.name)
            } else {
                displayButton(205)
                parent.setTitleActionBar(getString(R.string.them_moi_extra_topping))
            }
        })

    }

    override fun displayButton(typeScreen: Int) {
        // Any code other than 205 or 206 falls back to the new-record layout.
        when (typeScreen) {
            205 -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
            }
            206 -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE

            }
            else -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
            }
        }
    }

    override fun showMessageCheckInternet() {
        parent.showMessageCheckInternet()
    }

    override fun showDialogProgress(isShow: Boolean) {
        parent.showDialogProgress(isShow)
    }

    override fun showMessageHandlerDataError() {
        parent.showMessageHandlerDataError()
    }

    override fun handlerDoneAction() {
        // The fields are cleared before the model is replaced, so the watchers' writes, such as
        // quantity 0, land on the old Extra, which is then discarded. The fresh Extra() has no id,
        // so the next save creates a new record and displayUITypeAction switches to the add
        // layout.
        parent.handlerMultiUIwh960({
            requireView().findViewById<TextView>(R.id.actChooseProduct).text = ""
            requireView().findViewById<TextView>(R.id.actChooseGroup).text = ""
            requireView().findViewById<EditText>(R.id.etSalePrice).setText("")
            requireView().findViewById<EditText>(R.id.etQuantityProduct).setText("")
            mExtraObject = Extra()
            displayUITypeAction()
        },{
            parent.onBackPressed()
        })
    }

    override fun showMessageHandlerDeleteDataError(roomName: String) {
        parent.showMessageHandlerDeleteDataError(roomName)
    }

    /**
     * Replaces the model and refreshes every field. The watchers are already attached here, so
     * setting the quantity and price text parses it back into the new Extra.
     */
    override fun updateNewExtra(extra: Extra) {
        mExtraObject = extra
        displayUITypeAction()
        requireView().findViewById<TextView>(R.id.actChooseProduct).text = mExtraObject.name
        requireView().findViewById<TextView>(R.id.actChooseGroup).text = mExtraObject.extraGroup
        requireView().findViewById<EditText>(R.id.etQuantityProduct).setText(numberFormat(mExtraObject.quantity))
        requireView().findViewById<EditText>(R.id.etSalePrice).setText(numberFormat(mExtraObject.price))

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }


}
