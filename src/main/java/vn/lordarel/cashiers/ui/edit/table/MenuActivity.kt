/*
 * Hosts the product-menu editing screen: an overall fragment and a detail fragment, placed through
 * handlerMultiUIwh960 with two different placement actions. The injected presenter does the data
 * work and calls back into the dialogs here for product type, printer, category, time and picture
 * choice. Picture flows keep their state on the presenter: showDialogTakePicture stores the target
 * views, the camera or gallery intent runs, and onActivityResult loads the local file, uploads it,
 * then shows the uploaded image. EventBus events can open a blank detail fragment, and scan
 * results arriving in onActivityResult fill the detail fragment's code field.
 */
package vn.lordarel.cashiers.ui.edit.table

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.zxing.integration.android.IntentIntegrator
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import java.io.File
import java.io.IOException
import java.util.Date

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.SoftInputAssist
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.edit.menu.detail.MenuDetailFragment
import vn.lordarel.cashiers.ui.edit.menu.overall.MenuOverallFragment
import vn.lordarel.cashiers.util.extension.convertToHoursString
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.showCameraWithPermissionCheck

class MenuActivity :  BaseActivity(), MenuContract.View {

    /**
     * Resource arrays are loaded lazily, on first use, when the activity's resources are ready;
     * the row order of each array decides the indices the dialogs report.
     */
    val titleTypeProduct by lazy {
        resources.getStringArray(R.array.type_product)
    }
    private val softInputAssist: SoftInputAssist by lazy {
        SoftInputAssist(this)
    }
    private val titlePrinter by lazy {
        resources.getStringArray(R.array.value_printer)
    }
    private val typePicture by lazy {
        resources.getStringArray(R.array.type_take_picture)
    }

    @Inject
    lateinit var presenter: MenuPresenter

    @Inject
    lateinit var bus: EventBus

    /**
     * Only ACTION_ADD and the two REQUEST codes are read in this class; the request codes tell
     * apart the camera and gallery results in onActivityResult.
     */
    companion object {
        const val ACTION_FROM_1 = 26
        const val ACTION_TO_1 = 43
        const val ACTION_FROM_2 = 60
        const val ACTION_TO_2 = 77
        const val ACTION_ADD = 205
        const val ACTION_UPDATE = 206
        const val ACTION_DELETE = 207
        const val REQUEST_TAKE_PHOTO = 94
        const val REQUEST_PICK_IMAGE = 111
    }

    override fun createLayout() {
        // Injection must come before attachView, since presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        (presenter as MenuPresenter).attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Fragments are added only on a fresh start; after recreation the FragmentManager restores
        // them itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            goMenuOverAllFragment()
            // The second action is empty, so the detail fragment is added at start only in the
            // first case of handlerMultiUIwh960.
            handlerMultiUIwh960({
                insertMenuDetailFragment()
            }, {

            })
        }
    }

    override fun createVariableView() {
        checkPermission("Product")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        val title = getString(R.string.danh_sach_hang_hoa)
        setTitleActionBar(title)
    }

    override fun createVariableNormal() {
        // The isRegistered check keeps a repeated call from registering twice, which EventBus
        // rejects with an exception; onDestroy unregisters.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun onResume() {
        super.onResume()
        // The listener is added here and removed in onPause, so it is attached only while the
        // screen is in the foreground.
        softInputAssist.addListener()
    }

    override fun onPause() {
        super.onPause()
        softInputAssist.removeListener()
    }

    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        // Returns true for every item, so all menu selections are consumed here, home or not.
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoSomething(event: BusEvent.EditMenuAction) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListnerActionEdit(event: BusEvent.ListenerEditMenu) {
        // Only ACTION_ADD is handled; any other event type is ignored.
        when (event.type) {
            ACTION_ADD -> {
                insertMenuDetailFragment()
            }
        }
    }


    override fun goMenuOverAllFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(
                    R.id.layoutFragmentOverAll,
                    MenuOverallFragment::class.java.canonicalName!!,
                    bundle)
        }, {
            displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    MenuOverallFragment::class.java.canonicalName!!,
                    "",
                    bundle)
        })
    }

    override fun updateMenuDetailFragment(position: Int, product: Product) {
        // Resets the presenter's time range before the detail opens, so each opening starts from a
        // cleared from/to range.
        presenter.clearTimeFromTo()
        val bundle = Bundle()
        // Unlike insertMenuDetailFragment, this passes the list position and the product so the
        // detail shows an existing item.
        bundle.putInt("bundle_position_item_product", position)
        bundle.putSerializable("bundle_product_object", product)
        handlerMultiUIwh960({
            displayFragment(
                    com.vnpt.posio365.R.id.layoutFragmentDetail,
                    MenuDetailFragment::class.java.canonicalName!!,
                    bundle)
        }, {
            displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    MenuDetailFragment::class.java.canonicalName!!,
                    MenuOverallFragment::class.java.canonicalName!!,
                    bundle)
        })
    }

    override fun insertMenuDetailFragment() {
        presenter.clearTimeFromTo()
        // An empty bundle carries no product or position, which is what separates adding from
        // updating.
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(
                    com.vnpt.posio365.R.id.layoutFragmentDetail,
                    MenuDetailFragment::class.java.canonicalName!!,
                    bundle)
        }, {
            displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    MenuDetailFragment::class.java.canonicalName!!,
                    MenuOverallFragment::class.java.canonicalName!!,
                    bundle)
        })
    }


    override fun showDialogChooseTypeProduct(defaultIndex: Int, actionChoose: (Pair<Int, String>) -> Unit) {
        dismissDialog()
        // With an empty array no dialog is shown, though any earlier dialog has already been
        // dismissed.
        if (titleTypeProduct.isNullOrEmpty()) return
        val dialog = MaterialDialog(this)
        // If defaultIndex is outside the array, mIndex falls back to 0 and mText to an empty
        // string; for example, defaultIndex 5 with three types gives (0, "").
        var mIndex = if (defaultIndex in titleTypeProduct.indices) defaultIndex else 0
        var mText = titleTypeProduct.getOrNull(defaultIndex) ?: ""
        dialog.title(R.string.chon_loai_hang)
        dialog.listItemsSingleChoice(
                items = titleTypeProduct.toList(),
                initialSelection = defaultIndex,
                waitForPositiveButton = false,
                selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                    mIndex = index
                    mText = text.toString()
                }
        )
        // The callback gets the last tapped row, or the starting values if nothing was tapped.
        dialog.positiveButton(R.string.dong_y, click = {
            actionChoose(Pair(mIndex, mText))
        })
        dialog.negativeButton(R.string.huy_bo, click = {
            dismissDialog()
        })
        dialog.show()
        setMaterialDialog(dialog)
    }

    override fun showDialogChoosePrinter(defaultIndex: Int, actionChoose: (Triple<Int, String, String>) -> Unit) {
        dismissDialog()
        if (titlePrinter.isNullOrEmpty()) return
        // A "khong_in" entry is put at index 0, so every printer title moves down one place: with
        // two printers the list has three rows and row 2 is the second printer. The index handed
        // to getValueFromPrinter uses this shifted numbering.
        val cacheTitle = ArrayList<String>()
        cacheTitle.add(0, getString(R.string.khong_in))
        cacheTitle.addAll(titlePrinter.toList())
        val dialog = MaterialDialog(this)
        var mIndex = if (defaultIndex in cacheTitle.indices) defaultIndex else 0
        var mText = cacheTitle.getOrNull(defaultIndex) ?: ""
        dialog.title(R.string.chon_may_in)
        dialog.listItemsSingleChoice(
                items = cacheTitle.toList(),
                initialSelection = defaultIndex,
                waitForPositiveButton = false,
                selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                    mIndex = index
                    mText = text.toString()
                }
        )
        // mIndex and mText start at the preselected row and change when a row is tapped.
        // Confirming without a tap reports the preselected row.
        dialog.positiveButton(R.string.dong_y, click = {
            val value = presenter.getValueFromPrinter(mIndex)
            actionChoose(Triple(mIndex, value, mText))
        })
        dialog.negativeButton(R.string.huy_bo, click = {
            dismissDialog()
        })
        dialog.show()
        setMaterialDialog(dialog)
    }


    override fun showDialogChooseCategory(defaultIndex: Int, categorys: List<Categorie>, actionChoose: (Pair<Int, Categorie>) -> Unit) {
        dismissDialog()
        if (categorys.isNullOrEmpty()) return
        val dialog = MaterialDialog(this)
        var mIndex = if (defaultIndex in categorys.indices) defaultIndex else 0
        dialog.title(R.string.chon_nhom)
        // Titles are built in the same order as categorys, so a row index is also an index into
        // the list.
        val titles = arrayListOf<String>()
        categorys.forEach {
            titles.add(it.name)
        }
        dialog.listItemsSingleChoice(
                items = titles,
                initialSelection = defaultIndex,
                waitForPositiveButton = false,
                selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                    mIndex = index
                }
        )
        dialog.positiveButton(R.string.dong_y, click = {
            if (mIndex < categorys.size) {
                actionChoose(Pair(mIndex, categorys[mIndex]))
            }
        })
        dialog.negativeButton(R.string.huy_bo, click = {
            dismissDialog()
        })
        dialog.show()
        setMaterialDialog(dialog)
    }

    override fun showChooseTimeDialog(date: Date, type: Int, textView: TextView) {
        // The type and TextView are stored on the presenter because the picker reports back
        // through setTimeSetResultListener, which has no other link to the field being edited.
        presenter.currentActionChooseTime = type
        presenter.tvChooseTime = textView
        showDialogTime(date)
    }

    override fun setTimeSetResultListener(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        super.setTimeSetResultListener(view, hourOfDay, minute, second)
        // Builds on the current date and replaces only hour, minute and second, then shows it in
        // the TextView stored by showChooseTimeDialog and passes it to the presenter.
        val date =  Date()
        date.hours = hourOfDay
        date.minutes = minute
        date.seconds = second
        presenter.tvChooseTime?.text = date.convertToHoursString()
        presenter.updateTimeFromTo(date)
    }

    override fun showDialogInputCategory(categorys: List<Categorie>, doAction: (Categorie) -> Unit) {
        dismissDialog()
        val dialog = MaterialDialog(this)
        // mText follows each keystroke because waitForPositiveButton is false, and the same
        // callback turns the parent-group button on only while the text is non-empty.
        var mText = ""
        dialog.title(R.string.them_moi_nhom)
        dialog.input(inputType = InputType.TYPE_CLASS_TEXT, waitForPositiveButton = false, callback = { _, text ->
            mText = text.toString()
            dialog.setActionButtonEnabled(WhichButton.NEUTRAL, text.isNotEmpty())
        })
        // The new category is built with id 0 and the typed name; the dialog closes and doAction
        // runs only from the presenter's completion callback.
        dialog.positiveButton(R.string.dong_y, click = {
            val input = Categorie(0, mText, null, false, "", null, null, null)
            presenter.addNewCategory(input,  {
                dismissDialog()
                doAction(it)
            })
        })
        dialog.negativeButton(R.string.huy_bo, click = {
            dismissDialog()
        })
        // Opens the parent picker with a category holding just the typed name; the parent is
        // filled in there before the same addNewCategory call.
        dialog.neutralButton(R.string.chon_nhom_cha, click = {
            val input = Categorie(0, mText)
            showDialogChooseCategory(input, categorys, doAction)
        })
        // Starts disabled because no text has been typed yet.
        dialog.setActionButtonEnabled(WhichButton.NEUTRAL, false)
        dialog.show()
        setMaterialDialog(dialog)
    }

    override fun showDialogChooseCategory(categorie: Categorie, categorys: List<Categorie>, doAction: (Categorie) -> Unit) {
        val dialog = MaterialDialog(this)
        var mIndex = 0
        dialog.title(R.string.chon_nhom)
        val titles = arrayListOf<String>()
        categorys.forEach {
            titles.add(it.name)
        }
        // The selection callback runs when a row is tapped, so mIndex is current when the
        // positive button is pressed.
        dialog.listItemsSingleChoice(
                items = titles,
                initialSelection = 0,
                waitForPositiveButton = false,
                selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                    mIndex = index
                }
        )
        dialog.positiveButton(R.string.dong_y, click = {
            if (mIndex < categorys.size) {
                // The chosen row's id becomes the parent of the category passed in, which changes
                // that object itself before it is sent.
                categorie.parentId = categorys[mIndex].id

                presenter.addNewCategory(categorie = categorie,  doAction = {
                    dismissDialog()
                    doAction(it)
                })
            }
        })
        dialog.negativeButton(R.string.huy_bo, click = {
            dismissDialog()
        })
        dialog.show()
        setMaterialDialog(dialog)
    }

    override fun showMessageHandlerDataError() {
        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, Toast.LENGTH_LONG)
    }

    override fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress) {
        // The views are kept on the presenter so the result handler and
        // showDisplayStateUploadImage can reach them after the camera or gallery activity returns.
        presenter.currentImage = image
        presenter.stateFail = stateFail
        presenter.stateProgress = stateProgress
        // With a camera the user picks a source; without one the gallery opens directly.
        if(checkCamera()){
            showDialogChoosePicture()
        }else{
           chooseImageFromSDCard()
        }
    }


    override fun dispatchTakePictureIntent() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    // If the presenter cannot create the file, the IOException becomes null and no
                    // intent is started.
                    presenter.createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    // The authority string has to match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    val photoURI: Uri = FileProvider.getUriForFile(
                            this,
                            "vn.lordarel.cashierspos365.fileprovider",
                            it
                    )
                    // With EXTRA_OUTPUT the camera writes into this file, which is why the result
                    // handler reads currentPhotoPath instead of the returned Intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every branch, including the scan and super call, runs only when the result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_TAKE_PHOTO -> {
                    // The local file is shown at once; after the upload succeeds the image is
                    // reloaded from the returned URL and the temporary camera file is deleted.
                    presenter.currentImage?.loadImage(presenter.currentPhotoPath)
                    presenter.uploadFile({
                        presenter.currentImage?.loadImage(it.imageUrl)
                        presenter.deleteFileImage(presenter.currentPhotoPath)
                    })
                }
                REQUEST_PICK_IMAGE -> {
                    val selectedImage: Uri? = data?.data
                    selectedImage?.let {
                        // A content URI is turned into a file path; a null or empty path stops the
                        // flow with no upload.
                        val filePath: String? = presenter.getPathFromURI(it)
                        if (!filePath.isNullOrEmpty()) {
                            presenter.currentFile = File(filePath)
                            presenter.currentFile?.let {
                                presenter.currentPhotoPath = it.absolutePath
                                presenter.currentImage?.loadImage(presenter.currentPhotoPath)
                            }

                            // Unlike the camera branch, the picked file is not deleted after
                            // upload.
                            presenter.uploadFile({
                                presenter.currentImage?.loadImage(it.imageUrl)
                            })
                        }
                    }
                }
                else -> {
                    // IntentIntegrator returns null for request codes that are not its scan, so
                    // those results go to super.
                    val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                    if (scanResult != null) {
                        // A scan result with no contents shows the huy_quet toast and nothing is
                        // searched.
                        if (scanResult.contents == null) {
                            showToast(R.string.huy_quet)
                        } else {
                            val code = scanResult.contents
                            actionSearchBarcode(code)
                        }
                    } else {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    override fun chooseImageFromSDCard() {
        val pickPhoto = Intent(Intent.ACTION_PICK)
        pickPhoto.type = "image/*"
        startActivityForResult(pickPhoto, REQUEST_PICK_IMAGE)
    }

    override fun showDialogChoosePicture() {
        dismissDialog()
        val dialog = MaterialDialog(this)
        var mIndex = 0
        dialog.title(R.string.chon_nhom)
        dialog.listItemsSingleChoice(
                items = typePicture.toList(),
                initialSelection = 0,
                waitForPositiveButton = false,
                selection = { _: MaterialDialog, index: Int, text: CharSequence ->
                    mIndex = index
                }
        )
        dialog.positiveButton(R.string.dong_y, click = {
            when (mIndex) {
                0 -> {
                    showCameraWithPermissionCheck()
                }
                1 -> {
                    chooseImageFromSDCard()
                }
            }
        })
        dialog.negativeButton(R.string.huy_bo, click = {
            dismissDialog()
        })
        dialog.show()
        setMaterialDialog(dialog)
    }

    override fun showDisplayStateUploadImage(isUploading: Boolean, isState: Boolean) {
        // Uploading shows progress and hides failure; when done, isState true hides both and false
        // shows the failure icon.
        if (isUploading) {
            presenter.stateProgress?.visibility = View.VISIBLE
            presenter.stateFail?.visibility = View.GONE
        } else {
            if (isState) {
                presenter.stateProgress?.visibility = View.GONE
                presenter.stateFail?.visibility = View.GONE
            } else {
                presenter.stateProgress?.visibility = View.GONE
                presenter.stateFail?.visibility = View.VISIBLE
            }
        }
    }

    override fun showDialogConfirmDelete(doAction: () -> Unit) {
        showDialogBasic(R.string.nhac_nho,
                R.string.thong_bao_xoa_thuc_don, true,
                R.string.co,
                {
                    doAction()
                },
                R.string.khong)
    }

    override fun showDialogProgress(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
        } else {
            // Hiding the progress goes through dismissDialog, which closes whatever dialog is
            // currently held.
            dismissDialog()
        }
    }

    override fun showMessageHandlerDeleteDataError(roomName: String) {
        // The room name is put into the resource's format string before the long toast is shown.
        val message = String.format(getString(R.string.dang_dung_khong_the_xoa), roomName)
        showToast(message, false, Toast.LENGTH_LONG)
    }

    override fun showMessageInputProductName() {
        showToast(R.string.thong_bao_nhap_du_thong_tin, false, 4)
    }

    override fun showCamera() {
        // Camera capture starts from here, reached from the permission-checked camera choice in
        // showDialogChoosePicture.
        dispatchTakePictureIntent()
    }

    fun actionSearchBarcode(barcode: String) {
        // The detail fragment is found by its canonical class name; if it is not shown, the
        // scanned barcode is dropped.
        val fragment = findingFragment(MenuDetailFragment::class.java.canonicalName!!)
        if (fragment != null) {
            (fragment as MenuDetailFragment).setValueEtCode(barcode)
        }
    }
}
