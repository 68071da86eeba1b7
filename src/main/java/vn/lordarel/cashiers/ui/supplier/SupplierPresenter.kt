/*
 * Manages supplier images: it creates a capture file, shrinks it, and uploads it to Drive storage
 * as a multipart request. createImageFile must run before uploadFile, because it sets currentFile,
 * which uploadFile reads and overwrites with a recompressed JPEG before sending. Uploading first
 * fetches a bearer token, then posts metadata and image parts. The result becomes productImage and
 * is handed to the caller's callback. Subscriptions live in one CompositeDisposable that
 * detachView clears.
 */
package vn.lordarel.cashiers.ui.supplier

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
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
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Metadata
import vn.lordarel.cashiers.data.model.ProductImage
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.PicturePresenter
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.injection.ApplicationContext

class SupplierPresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context) : SupplierContract.Presenter(), PicturePresenter {

    /**
     * Holds upload subscriptions so detachView can stop them together.
     */
    private val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Set only when an upload succeeds, from the returned image and thumbnail URLs.
     */
    var productImage: ProductImage? = null
    /**
     * Assigned by createImageFile; when it is null, uploadFile does nothing on the online path.
     */
    override var currentFile: File? = null
    override var currentImage: ImageView? = null
    override var stateFail: ImageView? = null
    override var stateProgress: BaseCircleProgress? = null

    override fun uploadFile(doAction: (UploadImageResult) -> Unit) {
        // The cast throws ClassCastException unless the injected application context is a
        // CashierApplication.
        if ((mContext as CashierApplication).isOnline()) {
            currentFile?.let { file ->
                resizeImage(file)
                getView().showDisplayStateUploadImage(true, false)
                val metaData = Metadata(name = file.name, parents = listOf("YOUR_DRIVE_FOLDER_ID"))

                // The JSON part is built from metaData.toString(), so that method's output is the
                // metadata the server receives.
                val descriptor = MultipartBody.Part.create(
                        RequestBody.create(
                                MediaType.parse("application/json; charset=UTF-8"),
                                metaData.toString()))

                val media = MultipartBody.Part.create(RequestBody.create(MediaType.parse("image/*"), file))

                // Fetch a Drive token first, then upload the metadata and image with it
                var tocken = ""
                // The token is stored in a local variable by the first map and read inside
                // flatMap. This works because flatMap runs only after map has emitted.
                val create = mDataManager.getGoogleDriverToken().map {
                    tocken = "Bearer ${it.tocken}"
                }.flatMap {
                    mDataManager.uploadFileMultipart(tocken, descriptor, media)
                }.map {
                    it.updateData()
                }

                // Adding the subscription to mDisposable lets detachView cancel it.
                mDisposable.add(create
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onNext = { uploadImageResult ->
                                    Timber.e("uploadFile onNext ")
                                    productImage = ProductImage(null, null, uploadImageResult.imageUrl, uploadImageResult.thumbnailUrl, true)
                                    doAction(uploadImageResult)
                                },
                                onError = {
                                    it.printStackTrace()
                                    Timber.e("uploadFile onError ${Unit}")
                                    getView().showToast(mContext.getString(R.string.thong_bao_loi_xu_ly_du_lieu),
                                            false, 1)
                                    getView().showDisplayStateUploadImage(false, false)
                                },
                                onComplete = {
                                    Timber.e("uploadFile onComplete")
                                    getView().showDisplayStateUploadImage(false, true)
                                }))
            }
        } else {
            // Offline: no request is made, and the view shows the failed upload state.
            getView().showMessageCheckInternet()
            getView().showDisplayStateUploadImage(false, false)
        }
    }

    override fun resizeImage(file: File, scaleTo: Int) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        val actualWidth = options.outWidth
        val actualHeight = options.outHeight
        // Example: a 4000x3000 photo with scaleTo 1024 gives width 3 and height 2, so the sample
        // size is 2 and it decodes at 2000x1500.
        val width = actualWidth / scaleTo
        val height = actualHeight / scaleTo
        var inSampleSize = Math.min(width, height)
        options.inJustDecodeBounds = false
        options.inSampleSize = inSampleSize

        // If decoding returns null, the file is left unchanged.
        BitmapFactory.decodeFile(file.absolutePath, options)?.also {
            // Opening the stream truncates the original file, which is then rewritten as a
            // quality-75 JPEG.
            FileOutputStream(file).use { out ->
                it.compress(Bitmap.CompressFormat.JPEG, 75, out)
                it.recycle()
            }
        }
    }

    override fun deleteFileImage(uri: String): Boolean {
        // Treats the argument as a file system path and returns false when nothing was deleted.
        val result = File(uri).delete()
        Timber.e("deleteFileImage ---> $result")
        return result
    }

    override fun createImageFile(): File {
        // The current retailer code prefixes the file name, followed by a second-precision
        // timestamp.
        val code = mPreferencesHelper.getSessionSetting().currentRetailer.code

        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // getExternalFilesDir returns null when external storage is unavailable, so the !! throws
        // in that case.
        val storageDir: File = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // createTempFile creates the empty file on disk and inserts random characters between the
        // prefix and the .jpg suffix.
        return File.createTempFile(
                "${code}_${timeStamp}_", /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        ).apply {
            // Recording the file here lets a later uploadFile call find this photo.
            currentFile = this
            currentPhotoPath = absolutePath
        }
    }

    override var currentPhotoPath: String = ""
    /**
     * Reads the MediaStore DATA column of the first row. Any exception, including a null cursor
     * reaching the !!, yields an empty string.
     */
    override fun getPathFromURI(uri: Uri): String {
        return try {
            var path: String?
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = mContext.contentResolver.query(uri, proj, null, null, null)
            cursor?.moveToFirst()
            val columnIndex = cursor?.getColumnIndex(proj[0])
            path = cursor?.getString(columnIndex!!)
            cursor?.close()
            path!!
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Clearing the disposables stops pending uploads from calling back into a detached view.
     */
    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }


}
