package vn.lordarel.cashiers.ui.supplier

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.supplier.fragment.detail.SupplierDetailFragment
import vn.lordarel.cashiers.ui.supplier.fragment.overall.SupplierListFragment
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.showCameraWithPermissionCheck

/**
 * Hosts the supplier list and the supplier detail, side by side on a tablet or one over the other
 * on a phone, and takes or picks the supplier's picture for the detail.
 */
class SupplierActivity : BaseActivity(), SupplierContract.View {

    @Inject
    lateinit var presenter: SupplierPresenter

    companion object {
        const val BUNDLE_SUPPLIER = "bundle_supplier"
        const val BUNDLE_SUPPLIER_POSITION = "bundle_supplier_position"
        const val REQUEST_TAKE_PHOTO = 94
        const val REQUEST_PICK_IMAGE = 111
    }

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            gotoSupplierListFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("Partner")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.nha_cung_cap))
    }

    override fun createVariableNormal() {
    }

    override fun gotoSupplierListFragment() {
        handlerMultiUIwh960(
            { displayFragment(R.id.layoutFragmentOverAll, SupplierListFragment::class.java.canonicalName!!, Bundle()) },
            { displayMultiFragment(R.id.layoutFragmentOverAll, SupplierListFragment::class.java.canonicalName!!, "", Bundle()) })
    }

    override fun gotoSupplierDetailFragment(position: Int, suplierResult: SupplierResult) {
        val bundle = Bundle()
        bundle.putSerializable(BUNDLE_SUPPLIER, suplierResult)
        bundle.putInt(BUNDLE_SUPPLIER_POSITION, position)
        handlerMultiUIwh960(
            {
                // the detail beside the list is made anew for each one: its fragment reads its values on create only
                findingFragment(SupplierDetailFragment::class.java.canonicalName!!)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
                displayFragment(R.id.layoutFragmentDetail, SupplierDetailFragment::class.java.canonicalName!!, bundle)
            },
            {
                displayMultiFragment(R.id.layoutFragmentOverAll, SupplierDetailFragment::class.java.canonicalName!!,
                    SupplierListFragment::class.java.canonicalName!!, bundle)
            })
    }

    override fun showDialogLoading(isLoading: Boolean) {
        if (isLoading) {
            showDialogProgressCircle(R.string.vui_long_doi_ffEl, R.string.trang_thai_dang_xu_ly)
        } else {
            dismissDialog()
        }
    }

    /** The views are kept on the presenter so the camera or gallery result can still reach them. */
    override fun showDialogTakePicture(ivImage: ImageView?, state_fail: ImageView?, state_progress: BaseCircleProgress?) {
        presenter.currentImage = ivImage
        presenter.stateFail = state_fail
        presenter.stateProgress = state_progress
        if (checkCamera()) showDialogChoosePicture() else chooseImageFromSDCard()
    }

    override fun showDialogChoosePicture() {
        showDialogSingleChoice(R.string.chon_nhom, resources.getStringArray(R.array.type_take_picture).toList(), 0, true,
            R.string.dong_y, { index, _ -> if (index == 0) showCameraWithPermissionCheck() else chooseImageFromSDCard() },
            R.string.huy_bo, { dismissDialog() })
    }

    override fun showCamera() {
        dispatchTakePictureIntent()
    }

    override fun dispatchTakePictureIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.resolveActivity(packageManager) ?: return
        val photoFile: File = try {
            presenter.createImageFile()
        } catch (ex: IOException) {
            return
        }
        val photoURI: Uri = FileProvider.getUriForFile(this, "vn.lordarel.cashierspos365.fileprovider", photoFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    override fun chooseImageFromSDCard() {
        val pickPhoto = Intent(Intent.ACTION_PICK)
        pickPhoto.type = "image/*"
        startActivityForResult(pickPhoto, REQUEST_PICK_IMAGE)
    }

    /** A taken photo is a temporary file, deleted once uploaded; a picked one belongs to the gallery. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_TAKE_PHOTO -> {
                presenter.currentImage?.loadImage(presenter.currentPhotoPath)
                presenter.uploadFile {
                    presenter.currentImage?.loadImage(it.imageUrl)
                    presenter.deleteFileImage(presenter.currentPhotoPath)
                }
            }
            REQUEST_PICK_IMAGE -> {
                val filePath = data?.data?.let { presenter.getPathFromURI(it) }
                if (!filePath.isNullOrEmpty()) {
                    presenter.currentFile = File(filePath)
                    presenter.currentPhotoPath = filePath
                    presenter.currentImage?.loadImage(filePath)
                    presenter.uploadFile { presenter.currentImage?.loadImage(it.imageUrl) }
                }
            }
        }
    }

    /** While uploading the spinner shows; at the end isState true hides both, false shows the failure mark. */
    override fun showDisplayStateUploadImage(isLoading: Boolean, isState: Boolean) {
        presenter.stateProgress?.visibility = if (isLoading) View.VISIBLE else View.GONE
        presenter.stateFail?.visibility = if (!isLoading && !isState) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            setTitleActionBar(getString(R.string.nha_cung_cap))
        }
        return false
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
