/*
 * Loads product pages from DataManager and runs the picture flow that the activity delegates to
 * it. createImageFile records the target file, the camera or gallery fills it, and uploadFile
 * resizes and sends it. The uploaded image is then kept for the detail to attach. All Rx work
 * subscribes on the io scheduler, delivers on the main thread, and is held in one
 * CompositeDisposable that detachView clears.
 */
package vn.lordarel.cashiers.ui.menuv2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Metadata
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductImage
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.PicturePresenter
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.injection.ApplicationContext

/**
 * Presenter of the product screen: pages of products per category for the list, and the product
 * picture (taken or picked, resized, uploaded) for the detail.
 */
class MenuPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper,
    @ApplicationContext private val mContext: Context
) : MenuContract.Presenter(), PicturePresenter {

    private val mDisposables by lazy { CompositeDisposable() }

    /** The picture uploaded last; the detail attaches it to the product it saves. */
    private var mProductImage: ProductImage? = null
    val productImage: ProductImage? get() = mProductImage

    fun setProductImage(image: ProductImage?) {
        mProductImage = image
    }

    /**
     * State of the picture flow, shared with the activity through PicturePresenter; currentFile is
     * the file that uploadFile sends.
     */
    override var currentImage: ImageView? = null
    override var stateFail: ImageView? = null
    override var stateProgress: BaseCircleProgress? = null
    override var currentPhotoPath: String = ""
    override var currentFile: File? = null

    override fun detachView() {
        super.detachView()
        // clear disposes the running calls but, unlike dispose, leaves the container usable for
        // work added after a later attachView.
        mDisposables.clear()
    }

    override fun getData(category: Categorie, offset: Int, showProduct: (mData: List<Product>) -> Unit) {
        // Errors are only logged, so showProduct is never called for a page that failed to load.
        mDisposables.add(getOfflineData(category, offset)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { Timber.e("getData onError $it") },
                onNext = { showProduct(it) }
            ))
    }

    /** The category's page of products from the local store; a search entry carries its keyword. */
    override fun getOfflineData(category: Categorie, offset: Int): Observable<List<Product>> =
        mDataManager.getProduct(category.id, category.search, offset, true).take(1)

    override fun createImageFile(): File {
        val retailCode = mPreferencesHelper.sessionSetting.currentRetailer.code
        // The name is the retailer code, then a second-resolution timestamp in the default locale,
        // then the random digits that createTempFile inserts before .jpg. Because of those digits,
        // two photos taken in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // getExternalFilesDir returns null when shared storage is unavailable. The !! then throws,
        // and dispatchTakePictureIntent catches the exception.
        val storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val image = File.createTempFile(retailCode + "_" + timeStamp + "_", ".jpg", storageDir)
        // Recorded here because uploadFile reads currentFile, so this must run before a camera
        // photo is uploaded.
        currentFile = image
        currentPhotoPath = image.absolutePath
        return image
    }

    override fun resizeImage(file: File, scaleTo: Int) {
        val options = BitmapFactory.Options()
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        // Worked example: a 4000×3000 image with scaleTo 1000 gives min(4, 3) = 3. The decoder
        // rounds this down to the power of two 2, giving 2000×1500, so both sides stay at or above
        // scaleTo. An image smaller than scaleTo gives 0 and decodes at full size. A scaleTo of 0
        // throws ArithmeticException.
        options.inSampleSize = Math.min(options.outWidth / scaleTo, options.outHeight / scaleTo)
        options.inJustDecodeBounds = false
        // The decoded bitmap replaces the original file as a JPEG at quality 75. A file that
        // cannot be decoded yields null and is left as it was.
        BitmapFactory.decodeFile(file.absolutePath, options)?.let { bitmap ->
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                bitmap.recycle()
            }
        }
    }

    /**
     * The argument is used as a file path; the result is false when nothing was deleted.
     */
    override fun deleteFileImage(uri: String): Boolean = File(uri).delete()

    override fun uploadFile(doAction: (UploadImageResult) -> Unit) {
        // When offline, the user is told and the upload indicator is reset to idle and not done
        // before anything is sent.
        if (!(mContext as CashierApplication).isOnline()) {
            view.showMessageCheckInternet()
            view.showStateUploadImage(false, false)
            return
        }
        // No recorded file means no picture was taken or picked, so nothing happens and the
        // indicator is not touched.
        val file = currentFile ?: return
        // The file is resized in place before sending, so afterwards the stored file is the
        // reduced copy.
        resizeImage(file)
        view.showStateUploadImage(true, false)
        val metadata = Metadata(file.name, parents = listOf("YOUR_DRIVE_FOLDER_ID"))
        // The JSON metadata part is built first and the image part second, in the order
        // uploadFileMultipart takes them.
        val metaDataPart = MultipartBody.Part.create(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), metadata.toString()))
        val fileDataPart = MultipartBody.Part.create(RequestBody.create(MediaType.parse("image/*"), file))
        // A token is fetched first, and its tocken field goes into the Bearer header of the
        // upload. On each result the image is stored as the default product image before doAction
        // runs, so doAction already sees it through productImage. onComplete then marks the
        // indicator as done.
        mDisposables.add(mDataManager.getGoogleDriverToken()
            .flatMap { mDataManager.uploadFileMultipart("Bearer ${it.tocken}", metaDataPart, fileDataPart) }
            .map { it.updateData() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("uploadFile onError $it")
                    view.showMessageHandlerDataError()
                    view.showStateUploadImage(false, false)
                },
                onComplete = { view.showStateUploadImage(false, true) },
                onNext = {
                    mProductImage = ProductImage(imageURL = it.imageUrl, thumbnailUrl = it.thumbnailUrl, isDefault = true)
                    doAction(it)
                }
            ))
    }

    override fun getPathFromURI(uri: Uri): String? {
        // Only the DATA column is requested. The result is null when the query gives no cursor,
        // when the cursor is empty, or when anything throws (the exception is logged); use closes
        // the cursor.
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        return try {
            mContext.contentResolver.query(uri, proj, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(proj[0])) else null
            }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
}
