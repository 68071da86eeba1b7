/*
 * MVP contract for the partner screen. The view handles list-to-detail navigation, choosing or
 * taking a picture, progress dialogs and upload state. The presenter creates, resizes, deletes and
 * resolves image files, uploads them, handles a chosen partner and computes its discount.
 */
package vn.lordarel.cashiers.ui.partner

import android.net.Uri
import android.widget.ImageView
import java.io.File
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PartnerContract {
    interface View : MvpView, ActivityView {
        fun showMessageHandlerDataError()


        fun goToPartnerDetailFragment(position : Int, partner: Partner)
        fun chooseImageFromSDCard()
        fun dispatchTakePictureIntent()
        fun showDialogChoosePicture()

        fun goPartnerOverAllFragment()
        fun showDialogProgress(isShow: Boolean)
        fun chooseItem(partner: Partner)

        fun showDisplayStateUploadImage(isUploading: Boolean, isState: Boolean)
        fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress)
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * The upload result arrives through the callback rather than as a return value.
         */
        abstract fun uploadFile(doAction: ((UploadImageResult) -> Unit))
        abstract fun createImageFile(): File
        /**
         * The 1024 default applies to callers; overriding implementations inherit it and cannot
         * declare their own.
         */
        abstract fun resizeImage(file: File, scaleTo: Int = 1024)
        abstract fun deleteFileImage(uri: String): Boolean
        abstract fun getPathFromURI(uri: Uri): String

        /**
         * The callback is nullable, so callers may pass none.
         */
        abstract fun handlerChoosePartner(partner: Partner, doAction: ((Partner) -> Unit)?)
        /**
         * Nullable: a partner can yield no discount value.
         */
        abstract fun calculateDiscount(partner: Partner): Double?
    }
}
