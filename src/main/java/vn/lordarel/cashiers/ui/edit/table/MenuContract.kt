/*
 * Defines the MVP contract for a product menu editing screen. The View covers navigation between
 * detail and overview screens, pickers, confirmation and progress dialogs, and photo capture or
 * upload-state display. The Presenter supplies product pages, printer and category lookups, image
 * file handling and a time range. Dialog methods take lambdas, so each user choice is handed back
 * to whoever opened the dialog rather than returned. Presenter extends BasePresenter<View>, which
 * ties each implementation to this View type.
 */
package vn.lordarel.cashiers.ui.edit.table

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import java.io.File
import java.util.Date
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuContract {

    interface View : MvpView, ActivityView {

        fun insertMenuDetailFragment()

        fun updateMenuDetailFragment(position: Int, product: Product)

        fun goMenuOverAllFragment()

        fun showDialogConfirmDelete(doAction: () -> Unit)

        fun showDialogProgress(isShow: Boolean)

        fun showMessageHandlerDataError()

        fun showMessageHandlerDeleteDataError(roomName: String)

        fun showMessageInputProductName()

        fun showDialogInputCategory(categorys: List<Categorie>, doAction: (category: Categorie) -> Unit)

        /**
         * Two overloads share this name. This one takes a starting index and reports back both the
         * chosen index and the category as a Pair. The later one takes the currently set category
         * and reports only the category.
         */
        fun showDialogChooseCategory(defaultIndex: Int = 0, categorys: List<Categorie>, actionChoose: (categorys: Pair<Int, Categorie>) -> Unit)

        fun showDialogChooseTypeProduct(defaultIndex: Int = 0, actionChoose: (categorys: Pair<Int, String>) -> Unit)

        fun showDialogChoosePrinter(defaultIndex: Int = 0, actionChoose: (categorys: Triple<Int, String, String>) -> Unit)

        fun showDialogChooseCategory(categorie: Categorie, categorys: List<Categorie>, doAction: (category: Categorie) -> Unit)

        fun showChooseTimeDialog(date: Date, type: Int, textView: TextView)

        fun showDialogChoosePicture()

        fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress)

        fun showDisplayStateUploadImage(isUploading: Boolean, isState: Boolean)

        fun dispatchTakePictureIntent()

        fun chooseImageFromSDCard()
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getData(categorie: Categorie, offset: Int, showRoomData: (data: MutableList<Product>) -> Unit)

        abstract fun getOfflineData(categorie: Categorie, offset: Int): Observable<MutableList<Product>>

        /**
         * getPrinterFromValue and getValueFromPrinter convert in opposite directions between a
         * stored printer value and a list index. That index matches the defaultIndex parameter of
         * showDialogChoosePrinter.
         */
        abstract fun getPrinterFromValue(value: String): Pair<Int, String>

        abstract fun getValueFromPrinter(index: Int): String

        abstract fun addNewCategory(categorie: Categorie, doAction: (Categorie) -> Unit)

        abstract fun getPathFromURI(uri: Uri): String?

        abstract fun createImageFile(): File

        abstract fun uploadFile(doAction: (UploadImageResult) -> Unit)

        /**
         * The 1024 default belongs to this abstract declaration, and Kotlin forbids overrides from
         * redeclaring it, so every caller that omits scaleTo gets 1024.
         */
        abstract fun resizeImage(file: File, scaleTo: Int = 1024)

        abstract fun deleteFileImage(uri: String): Boolean

        abstract fun updateTimeFromTo(date: Date)

        abstract fun clearTimeFromTo()
    }
}
