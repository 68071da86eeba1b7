package vn.lordarel.cashiers.ui.partnerV2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.partnerV2.detail.PartnerDetailFragment
import vn.lordarel.cashiers.ui.partnerV2.overall.PartnerOverallFragment
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.showCameraWithPermissionCheck

/**
 * The customers of the shop: the list, and the detail to add, edit, print or delete one, with its
 * groups, city, birthday and picture chosen here. Type 171 manages, type 188 picks a customer for
 * the order whose content came with the intent.
 */
class PartnerV2Activity : BaseActivity(), PartnerV2Contract.View {

    @Inject
    lateinit var presenter: PartnerV2Presenter

    @Inject
    lateinit var bus: EventBus

    companion object {
        const val BUNDLE_JSON_CONTENT = "bundle_json_content"
        const val BUNDLE_UI_CALL_TYPE = "bundle_ui_call_type"
        const val REQUEST_TAKE_PHOTO = 94
        const val REQUEST_PICK_IMAGE = 111
    }

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        presenter.typeUI = intent.getIntExtra(BUNDLE_UI_CALL_TYPE, 171)
        presenter.jsonContent = intent.getSerializableExtra(BUNDLE_JSON_CONTENT) as? JsonContent
        if (savedInstanceState == null) {
            goPartnerOverAllFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("Partner")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.khach_hang))
    }

    override fun createVariableNormal() {
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun goPartnerOverAllFragment() {
        handlerMultiUIwh960(
            { displayFragment(R.id.layoutFragmentOverAll, PartnerOverallFragment::class.java.canonicalName!!, Bundle()) },
            { displayMultiFragment(R.id.layoutFragmentOverAll, PartnerOverallFragment::class.java.canonicalName!!, "", Bundle()) })
    }

    override fun insertPartnerDetailFragment() {
        updatePartnerDetailFragment(-1, Partner(0))
    }

    override fun updatePartnerDetailFragment(position: Int, partner: Partner) {
        val bundle = Bundle()
        bundle.putSerializable(PartnerDetailFragment.BUNDLE_PARTNER_OBJECT, partner)
        bundle.putInt(PartnerDetailFragment.BUNDLE_POSITION_ITEM_PARTNER, position)
        handlerMultiUIwh960(
            {
                // the detail beside the list is made anew for each one: its fragment reads its values on create only
                findingFragment(PartnerDetailFragment::class.java.canonicalName!!)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
                displayFragment(R.id.layoutFragmentDetail, PartnerDetailFragment::class.java.canonicalName!!, bundle)
            },
            {
                displayMultiFragment(R.id.layoutFragmentOverAll, PartnerDetailFragment::class.java.canonicalName!!,
                    PartnerOverallFragment::class.java.canonicalName!!, bundle)
            })
    }

    /** The list's add button asks, through the bus, for an empty detail (205). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListenerEditPartner(event: BusEvent.ListenerEditPartner) {
        if (event.type == 205) insertPartnerDetailFragment()
    }

    /** The customer is read again from the server, handed to the sale screen, and this screen closes. */
    override fun chooseItem(partner: Partner) {
        presenter.handlerChoosePartner(partner) {
            bus.post(BusEvent.PartnerChooseCompleted(it))
            finish()
        }
    }

    override fun showMessageInputProductName() {
        showToast(R.string.thong_bao_nhap_du_thong_tin, false, 4)
    }

    override fun showMessageHandlerDataError() {
        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
    }

    override fun showMessageHandlerDeleteDataError(partnerName: String) {
        showToast(String.format(getString(R.string.dang_dung_khong_the_xoa), partnerName), false, 1)
    }

    override fun showChooseDateDialog(date: Date, editText: EditText) {
        showDialogDateV2(false) { editText.setText(it.convertToStringDateFormat()) }
    }

    override fun showChooseGroupName(partnerGroups: List<PartnerGroup>, chooses: List<Int>, actionChoose: (List<Int>, String) -> Unit) {
        showDialogMultiChoice(getString(R.string.chon_nhom), partnerGroups.map { it.name ?: "" }, chooses, false,
            getString(R.string.ap_dung)) { chosen, text -> actionChoose(chosen.toList(), text) }
    }

    /** The cities of the country, "not chosen" first; the one given is selected. */
    override fun showDialogChooseCity(cityChoose: String, actionChoose: (Int, String) -> Unit) {
        val cities = listOf(getString(R.string.khong_chon)) + resources.getStringArray(R.array.value_city)
        showDialogSingleChoice(R.string.tinh_thanh, cities, cities.indexOf(cityChoose).coerceAtLeast(0), true,
            R.string.dong_y, actionChoose, R.string.huy_bo, { dismissDialog() })
    }

    override fun showDialogProgress(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
        } else {
            dismissDialog()
        }
    }

    override fun showDialogConfirmDelete(doAction: () -> Unit) {
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_xoa_khach_hang, true, R.string.co, { doAction() }, R.string.khong)
    }

    override fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress) {
        presenter.currentImage = image
        presenter.stateFail = stateFail
        presenter.stateProgress = stateProgress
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

    override fun showDisplayStateUploadImage(isUploading: Boolean, isState: Boolean) {
        presenter.stateProgress?.visibility = if (isUploading) View.VISIBLE else View.GONE
        presenter.stateFail?.visibility = if (!isUploading && !isState) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun onDestroy() {
        bus.unregister(this)
        presenter.clearTimeFromTo()
        presenter.detachView()
        super.onDestroy()
    }
}
