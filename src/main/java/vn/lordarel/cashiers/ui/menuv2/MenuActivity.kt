/*
 * Hosts the product list and detail fragments and wires them to MenuPresenter, which also serves
 * as the picture presenter for the photo flow inherited from PictureActivity. The list is placed
 * first. Opening a product clears any picture left from before, then shows the detail either in
 * its own pane or stacked over the list. Results that arrive at the activity are routed to widgets
 * of the detail: the picked time goes to a special-time button and a scanned code to the barcode
 * field. Injection and attaching the presenter happen in createLayout before the layout is set,
 * and detaching happens in onDestroy.
 */
package vn.lordarel.cashiers.ui.menuv2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.zxing.integration.android.IntentIntegrator
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Date
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.PictureActivity
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.edit.combomenu.ComboMenuActivity
import vn.lordarel.cashiers.ui.menuv2.detail.MenuDetailFragment
import vn.lordarel.cashiers.ui.menuv2.overall.MenuOverAllFragment
import vn.lordarel.cashiers.util.extension.convertToHoursString
import vn.lordarel.cashierspos365.ui.basic.showCameraWithPermissionCheck

/**
 * Products of the shop: the list by category (MenuOverAllFragment) and the detail of one product
 * (MenuDetailFragment), side by side on a wide screen, one over the other on a phone.
 */
class MenuActivity : PictureActivity(), MenuContract.View {

    @Inject
    lateinit var presenter: MenuPresenter

    @Inject
    lateinit var bus: EventBus

    /** Which time button of the special-time dialog the time picked next belongs to. */
    private var typeChooseHour = 0

    /**
     * Lazy because resources are only usable once the activity is attached. The picture dialog
     * treats position 0 of this array as the camera and any other position as the gallery.
     */
    private val typePicture by lazy { resources.getStringArray(R.array.type_take_picture) }

    override fun createLayout() {
        // Must come before attachView, since presenter is a lateinit field that is filled here.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // On a recreate the fragment manager restores the fragments itself, so adding them again
        // here would stack duplicates.
        if (savedInstanceState == null) {
            goToOverallFragment()
            // Only the first block, the one that fills the detail container, is passed; there a
            // blank Product at position 0 occupies the detail pane from the start.
            handlerMultiUIwh960({ goToDetailFragment(Product(), 0) })
        }
    }

    override fun createVariableView() {
        checkPermission("Product")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.danh_sach_hang_hoa))
    }

    override fun createVariableNormal() {
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as back, and the item still goes on to the superclass.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun goToOverallFragment() {
        // The first block fills the list container directly. The second goes through
        // displayMultiFragment with an empty third argument, where goToDetailFragment passes the
        // list fragment's name.
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, MenuOverAllFragment::class.java.canonicalName!!, Bundle())
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, MenuOverAllFragment::class.java.canonicalName!!, "", Bundle())
        })
    }

    override fun goToDetailFragment(product: Product, position: Int) {
        // Cleared first so that a picture uploaded for an earlier product is not attached when
        // this one is saved.
        presenter.setProductImage(null)
        val bundle = Bundle()
        bundle.putSerializable(MenuDetailFragment.BUNDLE_PRODUCT_KEY, product)
        bundle.putInt(MenuDetailFragment.BUNDLE_POSITION_PRODUCT, position)
        // The first block shows the detail anew in its own container. The second places it in the
        // list container, with the list fragment named as the third argument.
        handlerMultiUIwh960({
            displayFragmentAnew(R.id.layoutFragmentDetail, MenuDetailFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                MenuDetailFragment::class.java.canonicalName!!,
                MenuOverAllFragment::class.java.canonicalName!!,
                bundle
            )
        })
    }

    /** The parts of a combo are chosen on the combo screen; they come back on the bus. */
    override fun goToEditActivity(components: Components) {
        val intent = Intent(this, ComboMenuActivity::class.java)
        intent.putExtra(ComboMenuActivity.BUNDLE_PRODUCT_COMPONENT, components)
        goToActivity(this, intent)
    }

    override fun showProgressDialog(isShow: Boolean) {
        if (isShow) showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl) else dismissDialog()
    }

    override fun showMessageHandlerDataError() {
        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, Toast.LENGTH_LONG)
    }

    override fun showMessageHandlerDeleteDataError(roomName: String) {
        showToast(String.format(getString(R.string.dang_dung_khong_the_xoa), roomName), false, Toast.LENGTH_LONG)
    }

    override fun showMessageInputProductName() {
        showToast(R.string.thong_bao_nhap_du_thong_tin, false, 4)
    }

    /**
     * Must be set before the time picker opens. A value other than the four TIME_ constants of
     * MenuDetailFragment leaves every button unchanged.
     */
    fun setTypeChooseHour(type: Int) {
        typeChooseHour = type
    }

    /** The time picked goes on the button of the special-time dialog that asked for it. */
    override fun setTimeSetResultListener(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        // With no detail fragment present there is nowhere to show the time, so the result is
        // dropped.
        val fragment = findingFragment(MenuDetailFragment::class.java.canonicalName!!) as MenuDetailFragment? ?: return
        // The date part is today's; only the hour, minute and second set below come from the
        // picker.
        val date = Date()
        date.hours = hourOfDay
        date.minutes = minute
        date.seconds = second
        // An unknown type yields null, and the safe call then sets no text.
        when (typeChooseHour) {
            MenuDetailFragment.TIME_FROM1 -> fragment.btnFrom1
            MenuDetailFragment.TIME_TO1 -> fragment.btnTo1
            MenuDetailFragment.TIME_FROM2 -> fragment.btnFrom2
            MenuDetailFragment.TIME_TO2 -> fragment.btnTo2
            else -> null
        }?.text = date.convertToHoursString()
    }

    override val pictures get() = presenter

    override fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress) =
        takePicture(image, stateFail, stateProgress)

    override fun showDialogChoosePicture() {
        // Any dialog already open is closed before this one is built.
        dismissDialog()
        val dialog = MaterialDialog(this)
        // With waitForPositiveButton false, the tap itself acts. Index 0 opens the camera after
        // the permission check, and any other index opens the gallery.
        dialog.listItemsSingleChoice(items = typePicture.toList(), waitForPositiveButton = false) { _, index, _ ->
            dialog.dismiss()
            if (index == 0) showCameraWithPermissionCheck() else chooseImageFromSDCard()
        }
        setMaterialDialog(dialog)
        dialog.show()
    }

    override fun dispatchTakePictureIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app can take the photo, the method returns without a message.
        if (intent.resolveActivity(packageManager) == null) return
        // A failure to create the file, such as no external files directory, is treated like
        // having no file and ends here.
        val photoFile = try {
            presenter.createImageFile()
        } catch (e: Exception) {
            null
        } ?: return
        // A FileProvider content URI lets the camera app write into this app's private file. The
        // authority string must match the provider the app declares.
        val photoURI: Uri = FileProvider.getUriForFile(this, "vn.lordarel.cashierspos365.fileprovider", photoFile)
        // With EXTRA_OUTPUT the full photo is written to that file rather than returned in the
        // result intent, so the picture lies in the file that createImageFile recorded on the
        // presenter.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(intent, REQUEST_TAKE_PHOTO)
    }

    override fun showStateUploadImage(isUploading: Boolean, isState: Boolean) = showDisplayStateUploadImage(isUploading, isState)

    /** A photo taken or picked is shown at once and uploaded; a scanned code goes to the detail. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results go straight to the superclass.
        if (resultCode != RESULT_OK) return super.onActivityResult(requestCode, resultCode, data)
        // Picture requests are handled by the PictureActivity side and stop here.
        if (showPictureResult(requestCode, data)) return
        // parseActivityResult returns null for request codes that are not the scanner's, and
        // contents is null when no code was read. In either case the result goes to the
        // superclass.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult?.contents != null) {
            (findingFragment(MenuDetailFragment::class.java.canonicalName!!) as MenuDetailFragment?)
                ?.setValueBarCode(scanResult.contents)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
