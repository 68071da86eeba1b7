/*
 * Presents the menu edit screen: it loads product pages, maps kitchen and bartender printer names
 * to numbered entries, records picked time ranges, adds categories, and captures, shrinks and
 * uploads product photos. createImageFile stores the new photo in currentFile and
 * currentPhotoPath, and uploadFile later sends that same file, so createImageFile must run first
 * or uploadFile does nothing. Network and database work runs on the io scheduler, and results come
 * back on the main thread to callbacks or to the inherited view. Every subscription goes into
 * mDisposables, which detachView clears, and clearTimeFromTo resets the shared picker and image
 * state.
 */
package vn.lordarel.cashiers.ui.edit.table

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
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
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Metadata
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductImage
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class MenuPresenter @Inject constructor(
        val mDataManager: DataManager,
        private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context) : MenuContract.Presenter() {

    /**
     * Lazy so the container is only built on first use; clear() disposes its members but still
     * accepts new ones, so the presenter can be reattached.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    /**
     * Set only after a successful upload, always with isDefault = true, and reset by
     * clearTimeFromTo.
     */
    var productImage: ProductImage? = null

    /**
     * These three view references are only set from outside; here they are just nulled in
     * clearTimeFromTo.
     */
    var stateProgress: BaseCircleProgress? = null
    var currentImage: ImageView? = null
    var stateFail: ImageView? = null

    /**
     * Set together with currentFile by createImageFile; "" means no photo has been created yet.
     */
    var currentPhotoPath: String = ""
    var currentFile: File? = null

    /**
     * -1 means no picker is active, and updateTimeFromTo ignores any code other than its four.
     */
    var currentActionChooseTime = -1
    var tvChooseTime: TextView? = null
    var timeFrom1: Date? = null
    var timeTo1: Date? = null
    var timeFrom2: Date? = null
    var timeTo2: Date? = null

    override fun detachView() {
        super.detachView()
        // Clearing here stops pending loads and uploads, so their callbacks no longer reach the
        // detached view.
        mDisposables.clear()
    }

    override fun getData(categorie: Categorie, offset: Int, showRoomData: (mutableData: MutableList<Product>) -> Unit) {
        // Loading runs on io and results reach showRoomData on the main thread, once per list that
        // is emitted.
        val observeSubscribe = getOfflineData(categorie, offset).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        mDisposables.add(observeSubscribe.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("initCategorie onError ${Unit}")
                },
                onComplete = {
                    Timber.e("initCategorie onComplete")
                },
                onNext = {
                    Timber.e("initCategorie onNext ")
                    showRoomData(it)
                }
        )
        )
    }

    override fun getOfflineData(categorie: Categorie, offset: Int): Observable<MutableList<Product>> {
        // Only the unfiltered first page (category id 0, null or empty keyword, offset 0) takes
        // the shortcut; a null keyword counts as "".
        return if (categorie.id == 0 && (categorie.keyword ?: "").isEmpty() && offset == 0) {
            // fromArray with a single list emits that whole list once; each product is copied with
            // copy(), so changes to the items' own fields don't reach the objects from
            // getFirstPageProduct.
            Observable.fromArray(mDataManager.getFirstPageProduct()).map { it.map { it.copy() }.toMutableList() }
        } else {
            // take(1) keeps only the first result and then completes, so getData's onComplete runs
            // even if the source would keep emitting.
            mDataManager.getProduct(categorie.id, categorie.keyword ?: "", offset).take(1).map { it.toMutableList() }
        }
    }

    /**
     * Inverse of getValueFromPrinter: for example "BartenderB" gives 6 and its label, and 6 gives
     * "BartenderB" back; unknown values give (0, ""). Keep both tables in step.
     */
    override fun getPrinterFromValue(value: String): Pair<Int, String> {
        return when (value) {
            "KitchenA" -> Pair(1, mContext.getString(R.string.may_in_bao_bep_A))
            "KitchenB" -> Pair(2, mContext.getString(R.string.may_in_bao_bep_B))
            "KitchenC" -> Pair(3, mContext.getString(R.string.may_in_bao_bep_C))
            "KitchenD" -> Pair(4, mContext.getString(R.string.may_in_bao_bep_D))

            "BartenderA" -> Pair(5, mContext.getString(R.string.may_in_bao_pha_che_A))
            "BartenderB" -> Pair(6, mContext.getString(R.string.may_in_bao_pha_che_B))
            "BartenderC" -> Pair(7, mContext.getString(R.string.may_in_bao_pha_che_C))
            "BartenderD" -> Pair(8, mContext.getString(R.string.may_in_bao_pha_che_D))
            else -> Pair(0, "")
        }
    }

    /**
     * Any index outside 1..8, including 0, gives "".
     */
    override fun getValueFromPrinter(index: Int): String {
        return when (index) {
            1 -> "KitchenA"
            2 -> "KitchenB"
            3 -> "KitchenC"
            4 -> "KitchenD"

            5 -> "BartenderA"
            6 -> "BartenderB"
            7 -> "BartenderC"
            8 -> "BartenderD"
            else -> ""
        }
    }

    /**
     * For example, with currentActionChooseTime at 60 the date becomes timeFrom2; with -1 nothing
     * changes.
     */
    override fun updateTimeFromTo(date: Date) {
        // action codes of the four time pickers
        when (currentActionChooseTime) {
            26 -> timeFrom1 = date
            43 -> timeTo1 = date

            60 -> timeFrom2 = date
            77 -> timeTo2 = date
        }
    }

    /**
     * Also drops the photo state, so uploadFile does nothing until createImageFile runs again.
     */
    override fun clearTimeFromTo() {
        currentActionChooseTime = -1
        tvChooseTime = null
        timeFrom1 = null
        timeTo1 = null
        timeFrom2 = null
        timeTo2 = null

        stateProgress = null
        currentImage = null
        stateFail = null
        currentPhotoPath = ""
        productImage = null
        currentFile = null
    }

    override fun addNewCategory(categorie: Categorie, doAction: (categorie: Categorie) -> Unit) {
        // The cast throws unless mContext is the CashierApplication instance; when offline, only
        // the message is shown.
        if ((mContext as CashierApplication).isOnline()) {
            Timber.e("addNewCategory = $categorie")

            val observeSubscribe = mDataManager.addNewCategory(categorie)
                    .flatMap {
                        // The category returned by the server is then stored locally, and doAction
                        // gets what insertCategory emits; an error at either step shows the
                        // check-internet message.
                        mDataManager.insertCategory(it)
                    }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

            mDisposables.add(observeSubscribe.subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("addNewCategory onError ${Unit}")
                        view.showMessageCheckInternet()
                    },
                    onComplete = {
                        Timber.e("addNewCategory onComplete")
                    },
                    onNext = {
                        Timber.e("addNewCategory onNext ")
                        doAction(it)
                    }
            )
            )
        } else {
            view.showMessageCheckInternet()
        }
    }

    @Throws(IOException::class)
    override fun createImageFile(): File {
        val retailCode = mPreferencesHelper.sessionSetting.currentRetailer.code
        // The name becomes the retailer code, the timestamp and random digits added by
        // createTempFile, for example R1_<timestamp>_<digits>.jpg.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // getExternalFilesDir can return null, and !! then throws.
        val storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val image = File.createTempFile(retailCode + "_" + timeStamp + "_"
                , ".jpg", storageDir)
        currentFile = image
        currentPhotoPath = image.absolutePath
        return image
    }

    override fun getPathFromURI(uri: Uri): String {
        var encodedImage = ""
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // Reads the MediaStore DATA column of the first row; a null cursor, a null value or
            // any exception gives "".
            val cursor = mContext.contentResolver.query(uri, proj, null, null, null)
            cursor?.moveToFirst()
            val columnIndex = cursor
                    ?.getColumnIndex(proj[0])
            encodedImage = cursor?.getString(columnIndex ?: 0) ?: ""
            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encodedImage
    }

    override fun uploadFile(doAction: (result: UploadImageResult) -> Unit) {
        if (!(mContext as CashierApplication).isOnline()) {
            view.showMessageCheckInternet()
            view.showDisplayStateUploadImage(false, false)
            return
        }

        // With no file from createImageFile, nothing is uploaded and the view state is not
        // changed.
        val file = currentFile
        if (file != null) {
            // Overwrites the photo with a smaller JPEG before it is read into the request body.
            resizeImage(file)

            view.showDisplayStateUploadImage(true, false)

            val metadata = Metadata(file.name, parents = listOf("YOUR_DRIVE_FOLDER_ID"))
            // The request has two parts in order: JSON metadata, then the image bytes.
            val metaDataPart = MultipartBody.Part.create(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), metadata.toString()))

            val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
            val fileDataPart = MultipartBody.Part.create(requestFile)

            var bearToken = ""
            val observeSubscribe = mDataManager.getGoogleDriverToken()
                    .map {
                        // The token request must finish first; the bearer header it builds is held
                        // in bearToken for the upload call in flatMap.
                        bearToken = "Bearer ${it.tocken}"
                    }.flatMap {
                        mDataManager.uploadFileMultipart(bearToken, metaDataPart, fileDataPart)
                    }.map { it.updateData() }
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

            // The view gets (true, false) while uploading, (false, true) on completion and (false,
            // false) on any error.
            mDisposables.add(observeSubscribe.subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("uploadFile onError ${Unit}")
                        view.showMessageHandlerDataError()
                        view.showDisplayStateUploadImage(false, false)
                    },
                    onComplete = {
                        Timber.e("uploadFile onComplete")
                        view.showDisplayStateUploadImage(false, true)
                    },
                    onNext = {
                        Timber.e("uploadFile onNext ${it}")
                        productImage = ProductImage(imageURL = it.imageUrl, thumbnailUrl = it.thumbnailUrl, isDefault = true)

                        doAction(it)
                    }
            )
            )

        }

    }

    /**
     * Decodes twice: the first pass reads only the size, the second decodes a subsampled bitmap.
     */
    override fun resizeImage(file: File, scaleTo: Int) {
        val bmOptionsDecode = BitmapFactory.Options()
        bmOptionsDecode.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bmOptionsDecode)
        val photoW = bmOptionsDecode.outWidth
        val photoH = bmOptionsDecode.outHeight
        // For example, 4000x3000 with scaleTo 500 gives min(8, 6) = 6; the decoder rounds this
        // down to a power of two, 4, and treats 0 (an image smaller than scaleTo) as 1.
        val scaleFactor = Math.min(photoW / scaleTo, photoH / scaleTo)

        bmOptionsDecode.inJustDecodeBounds = false
        bmOptionsDecode.inSampleSize = scaleFactor
        // A null decode leaves the file unchanged; otherwise the file is overwritten at JPEG
        // quality 75.
        BitmapFactory.decodeFile(file.absolutePath, bmOptionsDecode)
                ?.let { bitmapDecode ->
                    FileOutputStream(file).use { out ->
                        bitmapDecode.compress(Bitmap.CompressFormat.JPEG, 75, out)
                        // Recycled only after compress has written the data.
                        bitmapDecode.recycle()
                    }
                }
    }

    override fun deleteFileImage(uri: String): Boolean {
        val mFile = File(uri)
        // Returns false when nothing at that path was deleted.
        val delete = mFile.delete()
        Timber.e("deleteFileImage ---> $delete")
        return delete
    }
}
