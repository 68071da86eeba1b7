/*
 * Defines the MVP contract for the partner screen. The View switches between the detail and
 * overall fragments and shows messages, pickers, dialogs and picture capture. The Presenter is
 * bound to that View through BasePresenter and handles image files, upload, saving a partner and
 * discount. Results go back through lambda callbacks rather than return values.
 */
package vn.lordarel.cashiers.ui.partnerV2

import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import java.io.File
import java.util.Date
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PartnerV2Contract {
    interface View : MvpView, ActivityView {
        fun insertPartnerDetailFragment()
        fun updatePartnerDetailFragment(position: Int, partner: Partner)
        fun goPartnerOverAllFragment()

        fun showMessageInputProductName()

        fun showMessageHandlerDataError()

        fun showMessageHandlerDeleteDataError(partnerName: String)

        fun showDisplayStateUploadImage(isUploading: Boolean, isState: Boolean)


        fun showChooseDateDialog(date: Date, editText: EditText)

        /**
         * The actionChoose lambda receives the new selection as a list of ints along with a
         * string.
         */
        fun showChooseGroupName(
                partnerGroups: List<PartnerGroup>,
                chooses: List<Int>,
                actionChoose: (List<Int>, String) -> Unit
        )


        fun showDialogChooseCity(cityChoose: String, actionChoose: (Int, String) -> Unit)


        fun showDialogProgress(isShow: Boolean)


        fun showDialogConfirmDelete(doAction: () -> Unit)

        fun showDialogChoosePicture()

        fun dispatchTakePictureIntent()

        fun chooseImageFromSDCard()

        fun chooseItem(partner: Partner)

        fun showDialogTakePicture(
                image: ImageView,
                stateFail: ImageView,
                stateProgress: BaseCircleProgress
        )
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getPathFromURI(uri: Uri): String

        abstract fun uploadFile(doAction: (result: UploadImageResult) -> Unit)

        abstract fun createImageFile(): File

        /**
         * The default of 1024 sits on the abstract declaration, because Kotlin overrides cannot
         * redeclare it, so callers that omit scaleTo get 1024 for any implementation.
         */
        abstract fun resizeImage(
                file: File,
                scaleTo: Int = 1024
        )

        /**
         * The saved partner is handed to doAction instead of being returned.
         */
        abstract fun handlerChoosePartner(
                partner: Partner,
                doAction: (partnerSaved: Partner) -> Unit
        )

        abstract fun clearTimeFromTo()

        abstract fun deleteFileImage(uri: String): Boolean

        /**
         * The result type is nullable, so callers must handle a null discount.
         */
        abstract fun calculateDiscount(partner: Partner): Double?


    }
}
