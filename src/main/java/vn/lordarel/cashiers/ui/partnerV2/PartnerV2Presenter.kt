/*
 * Backs a partner screen with data and photo handling: it loads partner groups when a view
 * attaches, computes a partner's best group discount, and refreshes a chosen partner from the data
 * layer into the local database. For photos, createImageFile or getPathFromURI supplies a file,
 * and uploadFile shrinks it in place, fetches a token and posts it as a multipart upload, storing
 * the returned URLs in productImage. All subscriptions share one CompositeDisposable that is
 * cleared on detach. The photo state set in createImageFile is read later by uploadFile and reset
 * by clearTimeFromTo.
 */
package vn.lordarel.cashiers.ui.partnerV2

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
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PartnerV2Presenter @Inject constructor(internal val mDataManager: DataManager,
                                             private val mDatabaseHelper: DatabaseHelper,
                                             private val mPreferencesHelper: PreferencesHelper,
                  @ApplicationContext private val mContext: Context) : PartnerV2Contract.Presenter(), PicturePresenter {

    /**
     * Holds every running subscription so that detachView can cancel them together.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    var typeUI = 171
    override var currentFile: File? = null
    override var currentPhotoPath: String = ""
    var jsonContent: JsonContent? = null
    var productImage: ProductImage? = null
    override var currentImage: ImageView? = null
    override var stateProgress: BaseCircleProgress? = null
    override var stateFail: ImageView? = null
    var listPartnerGroup: List<PartnerGroup>? = null
    var etBirthday: EditText? = null

    override fun attachView(view: PartnerV2Contract.View) {
        super.attachView(view)
        // Loads the groups that calculateDiscount needs before any partner is chosen.
        loadPartnerGroup(1)
    }

    override fun detachView() {
        super.detachView()
        // clear cancels in-flight work but, unlike dispose, leaves the container usable for a
        // later attach.
        mDisposables.clear()
    }

    /**
     * Resets the photo and upload state and drops the view references; listPartnerGroup and
     * jsonContent are kept.
     */
    override fun clearTimeFromTo() {
        stateProgress = null
        stateFail = null
        currentImage = null
        currentPhotoPath = ""
        productImage = null
        currentFile = null
        etBirthday = null
    }

    /**
     * Creates an empty JPEG in the app's pictures folder and records it as the file that
     * uploadFile will send.
     */
    override fun createImageFile(): File {
        val code = mPreferencesHelper.sessionSetting.currentRetailer.code
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // If external storage is not available this returns null, and the !! then throws.
        val storageDir: File = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // createTempFile inserts random characters between prefix and suffix, so two calls in the
        // same second still get distinct names.
        currentFile = File
                .createTempFile(
                        "${code}_" + timeStamp + "_",  /* prefix */
                        ".jpg",  /* suffix */
                        storageDir      /* directory */
        )
        val sourceFile = currentFile!!
        currentPhotoPath = sourceFile.absolutePath
        return sourceFile
    }

    /**
     * Resolves a content URI to a filesystem path through the MediaStore DATA column; returns an
     * empty string when the query returns no cursor or anything throws.
     */
    override fun getPathFromURI(uri: Uri): String {
        var path: String = ""
        try {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cl = mContext.contentResolver.query(uri, projection, null, null, null)
            if (cl != null) {
                cl.moveToFirst()
                path = cl.getString(cl.getColumnIndex(projection[0]))
            }
            cl?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }

    /**
     * Does nothing when currentFile is null, so createImageFile or a caller must set it first;
     * doAction gets the parsed upload result.
     */
    override fun uploadFile(doAction: ((UploadImageResult) -> Unit)) {
        if ((mContext as CashierApplication).isOnline()) {
            currentFile?.let { file ->
                resizeImage(file)
                view.showDisplayStateUploadImage(true, false)
                val metaData = Metadata(name = file.name, parents = listOf("YOUR_GOOGLE_DRIVE_FOLDER_ID"))
                val fileMetaData = MultipartBody.Part
                        .create(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), metaData.toString()))
                val fileRequest = MultipartBody.Part
                        .create(RequestBody.create(MediaType.parse("image/*"), file))
                // Filled by the first step and read by the next, which is why the upload sits in
                // flatMap after the token map.
                var tocken = ""
                mDisposables.add(mDataManager.getGoogleDriverToken()
                        .map {
                            tocken = "Bearer ${it.tocken}"
                        }
                        .flatMap {
                            mDataManager.uploadFileMultipart(tocken, fileMetaData, fileRequest)
                        }
                        .map {
                            // Converts the raw upload response into the UploadImageResult whose
                            // imageUrl and thumbnailUrl fill productImage.
                            it.updateData()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onNext = {
                                    Timber.e("uploadFile onNext ")
                                    productImage = ProductImage(null, null, it.imageUrl, it.thumbnailUrl, true)
                                    doAction(it)
                                },
                                onError = {
                                    it.printStackTrace()
                                    Timber.e("uploadFile onError ${Unit}")
                                    view.showMessageHandlerDataError()
                                    view.showDisplayStateUploadImage(false, false)
                                },
                                onComplete = {
                                    Timber.e("uploadFile onComplete")
                                    view.showDisplayStateUploadImage(false, true)
                                }
                        )
                )
            }
        } else {
            // When offline, the view gets the failed state (false, false), the same one the error
            // path shows.
            view.showMessageCheckInternet()
            view.showDisplayStateUploadImage(false, false)
        }
    }

    /**
     * Decodes in two passes, first reading only the bounds and then sampling, and then overwrites
     * the same file. With a 4000x3000 image and scaleTo 1000 the ratios are 4 and 3, so the sample
     * size is 3. BitmapFactory rounds that down to a power of two, 2, giving about 2000x1500.
     */
    override fun resizeImage(file: File, scaleTo: Int) {
        val bmpFactoryOptions = BitmapFactory.Options()
        bmpFactoryOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bmpFactoryOptions)
        // scaleTo must be non-zero, because integer division by zero throws ArithmeticException.
        val heightRatio = bmpFactoryOptions.outWidth / scaleTo
        val widthRatio = bmpFactoryOptions.outHeight / scaleTo
        val sampleSizeRatio = Math.min(heightRatio, widthRatio)
        bmpFactoryOptions.inJustDecodeBounds = false
        bmpFactoryOptions.inSampleSize = sampleSizeRatio
        val scaledBitmap = BitmapFactory.decodeFile(file.absolutePath, bmpFactoryOptions)

        // If decoding fails the original file is left unchanged.
        scaledBitmap?.let {
            FileOutputStream(file).use { out ->
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
                scaledBitmap.recycle()
            }
        }
    }

    /**
     * Takes a plain file path and returns false when nothing was deleted.
     */
    override fun deleteFileImage(uri: String): Boolean {
        val isDelete = File(uri).delete()
        Timber.e("deleteFileImage ---> ${isDelete}")
        return isDelete
    }

    // Highest discount ratio among the groups the partner belongs to
    override fun calculateDiscount(partner: Partner): Double? {
        // Returns null when the groups are not loaded yet or the list is empty.
        listPartnerGroup?.let { list ->
            if (list.isEmpty()) {
                return null
            }
            // Keeps the groups the partner belongs to and picks the largest ratio, treating a null
            // ratio as 0.0. Ratios 5.0 and 10.0 give 10.0, and a partner in no listed group gets
            // 0.0.
            return list.filter { world ->
                partner.partnerGroupMembers.any { world.id == it.groupId }
            }.map { it.discountRatio }.maxByOrNull { it ?: 0.0 } ?: 0.0
        }?: return null
    }

    /**
     * Fetches the latest copy of the partner, saves it locally and hands it to doAction with
     * bestDiscount filled in.
     */
    override fun handlerChoosePartner(partner: Partner, doAction: ((Partner) -> Unit)) {
        // If the fetch or the insert fails, onErrorReturn falls back to the partner passed in, and
        // take(1) limits doAction to a single call.
        mDisposables.add(mDataManager.getPartner(partner.id)
                .flatMap { mDatabaseHelper.insertPartner(listOf(it)) }
                .onErrorReturn { partner }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("handlerChoosePartner onNext ")
                            val discountRatio = calculateDiscount(it)
                            it.bestDiscount = discountRatio
                            doAction(it)
                        },
                        onError = {
                            it.printStackTrace()
                            Timber.e("handlerChoosePartner onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("handlerChoosePartner onComplete")
                        }
                )
        )
    }

    /**
     * Errors are only logged, so listPartnerGroup keeps its previous value, which is null on the
     * first load.
     */
    private fun loadPartnerGroup(type: Int?) {
        // A null type falls back to 1, the same value attachView passes.
        mDisposables.add(mDataManager.getPartnerGroup(type?: 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadPartnerGroup onNext ")
                            listPartnerGroup = it
                        },
                        onError = {
                            Timber.e("loadPartnerGroup onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("loadPartnerGroup onComplete")
                        }
                )
        )
    }
}
