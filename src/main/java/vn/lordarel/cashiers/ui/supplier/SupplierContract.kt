/*
 * Declares the contract between the supplier screen and its presenter. The view handles
 * navigation, loading and upload-state displays, and the dialogs for choosing a picture source.
 * The presenter handles image capture files, resizing, deletion, URI-to-path lookup and uploading.
 */
package vn.lordarel.cashiers.ui.supplier

import android.net.Uri
import android.widget.ImageView
import java.io.File
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SupplierContract {

    interface View : ActivityView, MvpView {
        fun gotoSupplierListFragment()
        fun gotoSupplierDetailFragment(position: Int, suplierResult: SupplierResult)
        fun dispatchTakePictureIntent()
        fun showDialogLoading(isLoading: Boolean)
        fun showDialogTakePicture(ivImage: ImageView?, state_fail: ImageView?, state_progress: BaseCircleProgress?)
        /**
         * The presenter calls this with (true, false) when an upload starts, (false, false) on
         * failure or when offline, and (false, true) on completion.
         */
        fun showDisplayStateUploadImage(isLoading: Boolean, isState: Boolean)
        fun showDialogChoosePicture()
        fun chooseImageFromSDCard()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun uploadFile(doAction: (UploadImageResult) -> Unit)
        /**
         * Overrides inherit the 1024 default, which is used as a divisor of the image's pixel
         * dimensions.
         */
        abstract fun resizeImage(file: File, scaleTo: Int = 1024)
        abstract fun deleteFileImage(uri: String): Boolean
        abstract fun createImageFile(): File
        abstract fun getPathFromURI(uri: Uri): String
    }
}
