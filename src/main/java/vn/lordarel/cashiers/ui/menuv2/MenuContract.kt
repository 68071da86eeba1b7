/*
 * Defines the menu screen's view and presenter contract: the view handles progress, error
 * messages, navigation between overall and detail fragments, and taking or choosing pictures with
 * upload state, while the presenter loads products online or offline, prepares, resizes, deletes
 * and uploads image files, and resolves content URIs to paths.
 */
package vn.lordarel.cashiers.ui.menuv2

import android.net.Uri
import android.widget.ImageView

import io.reactivex.Observable

import java.io.File

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuContract {
    interface View : MvpView, ActivityView {
        fun showProgressDialog(isShow: Boolean)
        fun showMessageHandlerDataError()
        fun showMessageHandlerDeleteDataError(roomName:String)
        fun goToOverallFragment()
        fun goToDetailFragment(product: Product, position: Int)
        fun showMessageInputProductName()
        fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress)
        fun showDialogChoosePicture()
        fun dispatchTakePictureIntent()
        fun chooseImageFromSDCard()
        fun showStateUploadImage(isUploading: Boolean, isState: Boolean)
        fun goToEditActivity(components: Components)
    }

    abstract class Presenter : BasePresenter<MenuContract.View>() {
        /**
         * Online results arrive through the showProduct callback, while the offline variant below
         * returns an Observable instead.
         */
        abstract fun getData(category: Categorie, offset: Int, showProduct:(mData:List<Product>)->Unit)
        abstract fun getOfflineData(category: Categorie, offset: Int):Observable<List<Product>>
        abstract fun createImageFile():File
        /**
         * Overrides inherit the 1024 default for scaleTo, since Kotlin forbids redeclaring
         * defaults on an override.
         */
        abstract fun resizeImage(file: File, scaleTo: Int = 1024)
        abstract fun deleteFileImage(uri: String): Boolean
        abstract fun uploadFile(doAction: (UploadImageResult) -> Unit)
        /**
         * May return null, so callers must handle a missing path.
         */
        abstract fun getPathFromURI(uri: Uri): String?
    }
}
