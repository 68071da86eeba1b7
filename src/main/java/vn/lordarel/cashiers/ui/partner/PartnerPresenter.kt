/*
 * Presenter for the partner screen that handles partner photos and partner selection. A photo is
 * written to a temp file, shrunk in place, then uploaded as a two-part multipart request under a
 * bearer token fetched from the data manager, and the result is kept as productImage. Choosing a
 * partner reloads it remotely, stores it locally and works out its best group discount.
 * currentFile links createImageFile to uploadFile, so a file must be created or assigned before an
 * upload. Every subscription goes into one composite that detachView clears.
 */
package vn.lordarel.cashiers.ui.partner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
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
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Metadata
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.ProductImage
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.basic.PicturePresenter
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashierspos365.injection.ApplicationContext

class PartnerPresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mDatabaseHelper: DatabaseHelper,
        private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context) : PartnerContract.Presenter(), PicturePresenter {
    /**
     * Holds every Rx subscription so that detachView can cancel them all together.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Set by createImageFile and read by uploadFile, which returns without any view update while
     * it is null.
     */
    override var currentFile: File? = null
    override var currentPhotoPath:String = ""

    var jsonContent: JsonContent? = null



    override var stateProgress: BaseCircleProgress? = null
    override var stateFail: ImageView? = null
    override var currentImage: ImageView? = null
    /**
     * Replaced on each successful upload, with imageURL and thumbnailUrl taken from the result and
     * isDefault set to true.
     */
    var productImage: ProductImage? = null
    /**
     * Groups that calculateDiscount matches against; when this is null or empty the discount is
     * null rather than zero.
     */
    var listPartnerGroup: List<PartnerGroup>? = null
    var etBirthday: EditText? = null
    var typeUI:Int = 171


    /**
     * Names the file from the current retailer code and a second-resolution timestamp, for example
     * "<code>_<yyyyMMdd_HHmmss>_". createTempFile then adds unique digits and ".jpg", so two calls
     * in the same second still get different files.
     */
    override fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val prefix =mPreferencesHelper.getSessionSetting().currentRetailer.code
        // Create an image file name
        val imageFileName = "${prefix}_${timeStamp}_"

        // getExternalFilesDir returns null when shared storage is unavailable, so in that case the
        // !! throws.
        val storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        ).apply {
            // Records the new file and its path so that later upload and resize calls act on this
            // photo.
            currentFile = this
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Reads the DATA column of the first row for the URI. Any exception, including a null cursor
     * reaching the final !!, is caught and returns an empty string.
     */
    override fun getPathFromURI(uri: Uri): String {
        return  try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = mContext.contentResolver.query(uri, proj, null, null, null)
            cursor?.moveToFirst()
            val column_index = cursor?.getColumnIndex(proj[0])
            val mPath = cursor?.getString(column_index!!)
            cursor?.close()
            mPath!!
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun uploadFile(doAction: (UploadImageResult) -> Unit) {
        (mContext as CashierApplication).isOnline().apply {
            when {
                this -> {
                    with(currentFile){
                        if(this!= null){
                            // The file is overwritten in place before the request bodies are
                            // built, so the shrunk JPEG is what gets uploaded.
                            resizeImage(this)
                        }else{
                            return
                        }
                    }
                    view.showDisplayStateUploadImage(isUploading = true,isState = false)
                    val token = "DRIVE_FOLDER_ID_PLACEHOLDER"
                    // The metadata has the file name and a one-element parent list built from
                    // token. It is sent as the JSON part through its toString output.
                    val metadata :Metadata = Metadata(
                            currentFile!!.name,
                            listOf(token)
                    )
                    val requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=UTF-8"),
                            metadata.toString())
                    val part = MultipartBody.Part.create(requestBody)
                     val fileAsRequestBody = RequestBody.create(
                            MediaType.parse("image/*"),
                            currentFile)
                    val partFile = MultipartBody.Part.create(fileAsRequestBody)

                    // The chain fetches a token, prefixes "Bearer ", uploads both parts and maps
                    // the response with updateData. subscribeOn moves the network work to the io
                    // scheduler and observeOn delivers the callbacks on the main thread.
                    val disposable = mDataManager.getGoogleDriverToken()
                            .map{
                                currentToken->
                                "Bearer ${currentToken.tocken}"
                            }
                            .flatMap { mDataManager.uploadFileMultipart(it,part,partFile) }
                            .map { it.updateData() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("uploadFile onError ")
                                        view.showMessageHandlerDataError()
                                        view.showDisplayStateUploadImage(isUploading = false,isState = false)
                                    },
                                    onComplete = {
                                        Timber.e("uploadFile onComplete")
                                        view.showDisplayStateUploadImage(isUploading = false,isState = true)
                                    },
                                    onNext = {
                                        Timber.e("uploadFile onNext ")
                                        productImage = ProductImage(
                                            id = null,
                                            productId = null,
                                            imageURL = it.imageUrl,
                                            thumbnailUrl = it.thumbnailUrl,
                                            isDefault = true
                                        )
                                        doAction(it)
                                    }
                            )
                    // Tracked so that detachView cancels an upload that is still in flight.
                    mDisposables.add(disposable)
                }
                else -> {
                    // When offline, the user is told to check the connection and the view shows a
                    // failed upload state.
                    view.showMessageCheckInternet()
                    view.showDisplayStateUploadImage(isUploading = false,isState = false)
                }
            }
        }
    }

    /**
     * The first decode reads only the dimensions. The sample size is the smaller of width/scaleTo
     * and height/scaleTo, using integer division. For example, 4000x3000 with scaleTo 1000 gives
     * min(4,3)=3, which the decoder rounds down to 2, producing 2000x1500. The result is rewritten
     * as a JPEG at quality 75. If the decode returns null, the file is left as it was.
     */
    override fun resizeImage(file: File,scaleTo:Int) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        val newWidthTmp = options.outWidth
        val newHeightTmp = options.outHeight
        val newWidth_Final = kotlin.math.min((newWidthTmp / scaleTo).toDouble(),
                (newHeightTmp / scaleTo).toDouble()).toInt()
        options.inJustDecodeBounds = false
        options.inSampleSize = newWidth_Final
        val bitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath, options)
        if (bitmap != null) {
            FileOutputStream(file).use { it ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, it)
                // The bitmap is recycled once compress has written it, and use closes the stream
                // afterwards.
                bitmap.recycle()
            }

        }
    }




    /**
     * Treats the string as a file path, logs the result of delete and returns it; a missing file
     * gives false.
     */
    override fun deleteFileImage(uri: String): Boolean {
        return File(uri).let {
            it.delete().let {
                Timber.e("deleteFileImage ---> $it")
                it
            }
        }
    }

    /**
     * Keeps only the groups whose id appears among the partner's groupId values and returns the
     * largest discountRatio, ranking a null ratio as 0. For example, groups at 5.0 and 10.0 that
     * both match give 10.0, and a partner in no group gives 0.0.
     */
    override fun calculateDiscount(partner: Partner): Double? {
        if (listPartnerGroup.isNullOrEmpty()) return null
        return listPartnerGroup?.asSequence()
                ?.filter { partnerGroup ->
                    partner.partnerGroupMembers.any { it.groupId == partnerGroup.id }
                }?.map { it.discountRatio }?.maxBy { it ?: 0.0 }
                ?: 0.0
    }

    /**
     * Fetches the partner by id and saves it to the database, then passes on what the insert
     * emits. onErrorReturn replaces any failure with the passed partner, so the callback still
     * runs offline. take(1) ends the stream after that first value.
     */
    override fun handlerChoosePartner(partner: Partner, doAction: ((Partner) -> Unit)?) {
        val disposable = mDataManager.getPartner(partner.id)
                .flatMap { mDatabaseHelper.insertPartner(listOf(it)) }
                .onErrorReturn { partner }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("handlerChoosePartner onError ")
                        },
                        onComplete = {
                            Timber.e("handlerChoosePartner onComplete")
                        },
                        onNext = {
                            Timber.e("handlerChoosePartner onNext")
                            val d = calculateDiscount(it)
                            partner.bestDiscount = d
                            doAction?.invoke(it)
                        }
                )

        mDisposables.add(disposable)
    }

    override fun detachView() {
        super.detachView()
        // clear disposes every tracked subscription but keeps the composite usable for the next
        // attach.
        mDisposables.clear()
    }


 }
