/*
 * Lets a screen attach a photo to the item it edits. takePicture stores the target views on the
 * presenter, and the user then picks the camera or the gallery. onActivityResult routes the result
 * to showPictureResult, which shows the local file and starts the upload. The presenter owns the
 * file paths and the upload, while the activity only starts intents and updates views. The views
 * must be set through takePicture before a result arrives, because the result handlers read them
 * back from the presenter.
 */
package vn.lordarel.cashiers.ui.basic

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.showCameraWithPermissionCheck

/** What the presenter of a PictureActivity keeps and does for the picture of its detail. */
interface PicturePresenter {
    /**
     * Set by takePicture; it can be null when the screen passes none, and every use here is
     * null-checked.
     */
    var currentImage: ImageView?
    var stateFail: ImageView?
    var stateProgress: BaseCircleProgress?
    var currentPhotoPath: String
    /**
     * The gallery file to upload, set from the picked path just before uploadFile runs.
     */
    var currentFile: File?
    fun createImageFile(): File
    fun uploadFile(doAction: (UploadImageResult) -> Unit)
    fun deleteFileImage(uri: String): Boolean
    fun getPathFromURI(uri: Uri): String?
}

/**
 * A list screen whose detail takes a photo or picks one from the gallery and uploads it. The views
 * are kept on the presenter so the camera or gallery result can still reach them.
 */
abstract class PictureActivity : BaseActivity() {

    companion object {
        /**
         * The request codes that showPictureResult tells apart; a subclass that adds its own codes
         * must avoid 94 and 111.
         */
        const val REQUEST_TAKE_PHOTO = 94
        const val REQUEST_PICK_IMAGE = 111
    }

    protected abstract val pictures: PicturePresenter

    fun takePicture(image: ImageView?, stateFail: ImageView?, stateProgress: BaseCircleProgress?) {
        pictures.currentImage = image
        pictures.stateFail = stateFail
        pictures.stateProgress = stateProgress
        // When checkCamera is false the chooser is skipped and the gallery opens directly.
        if (checkCamera()) showDialogChoosePicture() else chooseImageFromSDCard()
    }

    open fun showDialogChoosePicture() {
        // Position 0 of type_take_picture is taken to be the camera and any other position opens
        // the gallery, so the order of that array matters.
        showDialogSingleChoice(R.string.chon_nhom, resources.getStringArray(R.array.type_take_picture).toList(), 0, true,
            R.string.dong_y, { index, _ -> if (index == 0) showCameraWithPermissionCheck() else chooseImageFromSDCard() },
            R.string.huy_bo, { dismissDialog() })
    }

    override fun showCamera() {
        dispatchTakePictureIntent()
    }

    open fun dispatchTakePictureIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app handles the capture intent, the method returns before any file is made.
        intent.resolveActivity(packageManager) ?: return
        val photoFile: File = try {
            pictures.createImageFile()
        } catch (ex: IOException) {
            // If the file can't be made, the camera is not started and the user gets no message.
            return
        }
        // The authority must match the provider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        val photoURI: Uri = FileProvider.getUriForFile(this, "vn.lordarel.cashierspos365.fileprovider", photoFile)
        // The camera writes the full photo to this file and the result carries no image data,
        // which is why showPictureResult reads currentPhotoPath and not data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    fun chooseImageFromSDCard() {
        val pickPhoto = Intent(Intent.ACTION_PICK)
        pickPhoto.type = "image/*"
        startActivityForResult(pickPhoto, REQUEST_PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the views keep their earlier picture.
        if (resultCode == RESULT_OK) showPictureResult(requestCode, data)
    }

    /**
     * A taken photo is a temporary file, deleted once uploaded; a picked one belongs to the gallery.
     * Says whether the result was the camera's or the gallery's.
     */
    protected fun showPictureResult(requestCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            REQUEST_TAKE_PHOTO -> {
                // Shows the local photo at once; after the upload the view switches to the
                // returned url, and only then is the temporary file deleted.
                pictures.currentImage?.loadImage(pictures.currentPhotoPath)
                pictures.uploadFile {
                    pictures.currentImage?.loadImage(it.imageUrl)
                    pictures.deleteFileImage(pictures.currentPhotoPath)
                }
            }
            REQUEST_PICK_IMAGE -> {
                // A missing uri, or a path that can't be resolved, leaves the presenter and the
                // views unchanged.
                val filePath = data?.data?.let { pictures.getPathFromURI(it) }
                if (!filePath.isNullOrEmpty()) {
                    pictures.currentFile = File(filePath)
                    pictures.currentPhotoPath = filePath
                    pictures.currentImage?.loadImage(filePath)
                    pictures.uploadFile { pictures.currentImage?.loadImage(it.imageUrl) }
                }
            }
            else -> return false
        }
        return true
    }

    /** While uploading the spinner shows; at the end isState true hides both, false shows the failure mark. */
    fun showDisplayStateUploadImage(isUploading: Boolean, isState: Boolean) {
        pictures.stateProgress?.visibility = if (isUploading) View.VISIBLE else View.GONE
        // The failure mark shows only for (false, false); (true, any) and (false, true) hide it.
        pictures.stateFail?.visibility = if (!isUploading && !isState) View.VISIBLE else View.GONE
    }
}
