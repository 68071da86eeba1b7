/*
 * Save button handler for the partner detail form. A shared Ref.BooleanRef flag ignores repeated
 * taps while a save is being started. The handler then checks update permission, presenter
 * progress and the name, phone and email checks before it sends partnerOnline to the presenter
 * with a SavePartnerCallback.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PartnerOnline

class SavePartnerClickListener(val fragment: PartnerDetailFragment, private val isClick: Ref.BooleanRef) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!isClick.element) {
            isClick.element = true

            with(fragment) {
                baseActivity.hideSoftKeyboard()
                // An existing partner (id above zero) is refused only when the parent reports
                // updatePermission as false; a null parent lets the save go on.
                if (mPartner.id > 0 && parent?.updatePermission == false) {
                    baseActivity.showToast(
                        R.string.thong_bao_khong_co_quyen_su_dung,
                        false,
                        4
                    )
                    isClick.element = false
                } else {
                    if (presenter.onProgress) {
                        isClick.element = false
                        return
                    }
                    if (!checkName() || !checkPhone() || !checkEmail()) {
                        // A refused field re-arms the button too, so the corrected form can be saved.
                        isClick.element = false
                        return
                    }
                    handlerPartnerBeforeSend()
                    // When partnerOnline is null, a new empty PartnerOnline is sent instead. On
                    // this path the flag stays set, because this class does not clear it once the
                    // request is sent.
                    presenter.insertOrUpdatePartner(
                        presenter.partnerOnline ?: PartnerOnline(),
                        mCompareDebt,
                        mComparePoint,
                        SavePartnerCallback(clickListener = this@SavePartnerClickListener)
                    )
                }
            }
        }
    }
}
