/*
 * Shows the tablet settings menu: a column of rows, each pairing an icon, a text label and an
 * arrow, with the row picked last highlighted while the host SettingActivity shows the matching
 * detail screen. When the view is created, DataManager picks one of three start-up variants, which
 * hides some rows and selects a default. Each click first calls reset with the stored chooseItem
 * to paint the old row back to its plain look, then calls setChooseItemView to paint the new row
 * and store its id, and only then asks the activity to switch screens. chooseItem is the only
 * state these steps share, so both painting methods must key on the same string ids.
 */
package vn.lordarel.cashiers.ui.setting.fragment.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.ui.setting.SettingActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Menu fragment only: the detail screens are opened by SettingActivity, and this class just tracks
 * and paints the selected row.
 */
class SettingForTabletFragment : BaseFragment() {
    /**
     * Filled by the activity component in setLayout, and read in createVariableView, so that
     * injection has to run before the view callbacks.
     */
    @Inject
    lateinit var dataManager: DataManager

    // String resource id of the currently highlighted menu item
    private var chooseItem = 0

    /**
     * Casts on every access, so it throws if the fragment is detached or hosted by an activity
     * other than SettingActivity; use it only from callbacks that run while the fragment is
     * attached.
     */
    private val parent: SettingActivity
        get() = activity as SettingActivity

    override fun setLayout(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Injection runs here, ahead of createVariableView, which is the first place dataManager
        // is read.
        baseActivity.activityComponent.inject(this)
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting_for_tablet, container, false)
    }


    /**
     * These hooks need no setup for this menu; all wiring happens in createVariableView, once the
     * view exists.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // The three lambdas set the visible rows and the default selection for different screen
        // types, and DataManager decides which one runs. None of them calls reset; they rely on no
        // row being highlighted yet in this view.
        dataManager.handlerTypeScreen({
            // The first and third variants are identical: the sync row is hidden, and the payment
            // setup row is selected and opened.
            requireView().findViewById<ConstraintLayout>(R.id.layoutSync).visibility =
                View.GONE
            setChooseItemView(R.string.thiet_lap_thanh_toan)
            parent.goToSetupVnPayPaymentFragment()
        }, {
            // In this variant both the payment setup and notifications rows are hidden, so the
            // sync gateway row becomes the default selection.
            requireView().findViewById<ConstraintLayout>(R.id.layoutSetupVnPay).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutNotifications).visibility =
                View.GONE
            setChooseItemView(R.string.title_sync_gateway)
            parent.goToSyncGatewayFragment()
        }, {
            requireView().findViewById<ConstraintLayout>(R.id.layoutSync).visibility =
                View.GONE
            setChooseItemView(R.string.thiet_lap_thanh_toan)
            parent.goToSetupVnPayPaymentFragment()
        })

        // Every row listener keeps the same order: reset the old row through chooseItem before
        // setChooseItemView overwrites it, otherwise the previous row would stay orange. Clicking
        // the row that is already selected resets and repaints it, which leaves its look unchanged
        // but still calls the activity's navigation method again.
        requireView().findViewById<ConstraintLayout>(R.id.layoutSetupVnPay).setOnClickListener {
            reset(chooseItem)
            setChooseItemView(R.string.thiet_lap_thanh_toan)
            parent.goToSetupVnPayPaymentFragment()
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutNotifications)
            .setOnClickListener {
                reset(chooseItem)
                setChooseItemView(R.string.thong_bao)
                parent.goToNotificationFragment()
            }

        requireView().findViewById<ConstraintLayout>(R.id.layoutSync).setOnClickListener {
            reset(chooseItem)
            setChooseItemView(R.string.title_sync_gateway)
            parent.goToSyncGatewayFragment()
        }

        // The printer rows follow the same reset, paint, navigate order; the string id passed here
        // must have a branch in both painting methods.
        requireView().findViewById<ConstraintLayout>(R.id.layoutPrinterConnection)
            .setOnClickListener {
                reset(chooseItem)
                setChooseItemView(R.string.ket_noi_may_in)
                parent.goToPrinterConnectionFragment()
            }

        requireView().findViewById<ConstraintLayout>(R.id.layoutPrinterSetup)
            .setOnClickListener {
                reset(chooseItem)
                setChooseItemView(R.string.cai_dat_may_in)
                parent.goToPrinterSetupFragment()
            }

        // Example: if chooseItem is R.string.thong_bao, clicking here repaints the bell row black
        // on white, then paints the feature row orange on light gray and stores
        // R.string.thiet_lap_tinh_nang.
        requireView().findViewById<ConstraintLayout>(R.id.layoutFeature).setOnClickListener {
            reset(chooseItem)
            setChooseItemView(R.string.thiet_lap_tinh_nang)
            parent.goToFeatureConfigurationFragment()
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutSystem).setOnClickListener {
            reset(chooseItem)
            setChooseItemView(R.string.thiet_lap_he_thong)
            parent.goToSystemConfigurationFragment()
        }

    }

    /**
     * Paints the row for resourceId in its selected look: orange icon and arrow, tertiaryDarkColor
     * label and light_gray background. It stores resourceId in chooseItem before matching, even
     * when no branch matches, so an unknown id highlights nothing but is still what the next reset
     * receives.
     */
    private fun setChooseItemView(resourceId: Int) {
        chooseItem = resourceId
        // Each branch uses a string resource only as the key for one row. This mapping must mirror
        // reset one to one, so adding a menu row needs a branch in both methods plus a click
        // listener.
        when (resourceId) {
            R.string.thiet_lap_tinh_nang -> {
                requireView().findViewById<ImageView>(R.id.imgFeature)
                    .setImageResource(R.drawable.ic_setup_orange_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowFeature)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_orange_right_24)
                requireView().findViewById<TextView>(R.id.tvFeature)
                    .setTextColor(requireActivity().resources.getColor(R.color.tertiaryDarkColor))
                requireView().findViewById<ConstraintLayout>(R.id.layoutFeature)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.light_gray))
            }
            R.string.thiet_lap_he_thong -> {
                requireView().findViewById<ImageView>(R.id.imgSystem)
                    .setImageResource(R.drawable.ic_setup2_orange_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowSystem)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_orange_right_24)
                requireView().findViewById<TextView>(R.id.tvSystem)
                    .setTextColor(requireActivity().resources.getColor(R.color.tertiaryDarkColor))
                requireView().findViewById<ConstraintLayout>(R.id.layoutSystem)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.light_gray))
            }
            R.string.ket_noi_may_in -> {
                requireView().findViewById<ImageView>(R.id.imgPrinterConnection)
                    .setImageResource(R.drawable.ic_gear_orange_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowPrinterConnection)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_orange_right_24)
                requireView().findViewById<TextView>(R.id.tvPrinterConnection)
                    .setTextColor(requireActivity().resources.getColor(R.color.tertiaryDarkColor))
                requireView().findViewById<ConstraintLayout>(R.id.layoutPrinterConnection)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.light_gray))
            }
            R.string.cai_dat_may_in -> {
                requireView().findViewById<ImageView>(R.id.imgPrinterSetup)
                    .setImageResource(R.drawable.ic_printer_orange_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowPrinterSetup)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_orange_right_24)
                requireView().findViewById<TextView>(R.id.tvPrinterSetup)
                    .setTextColor(requireActivity().resources.getColor(R.color.tertiaryDarkColor))
                requireView().findViewById<ConstraintLayout>(R.id.layoutPrinterSetup)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.light_gray))
            }
            R.string.thong_bao -> {
                requireView().findViewById<ImageView>(R.id.imgNotifications)
                    .setImageResource(R.drawable.ic_bell_orange_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowNotifications)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_orange_right_24)
                requireView().findViewById<TextView>(R.id.tvNotifications)
                    .setTextColor(requireActivity().resources.getColor(R.color.tertiaryDarkColor))
                requireView().findViewById<ConstraintLayout>(R.id.layoutNotifications)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.light_gray))
            }
            R.string.thiet_lap_thanh_toan -> {
                requireView().findViewById<ImageView>(R.id.imgSetupVnPay)
                    .setImageResource(R.drawable.ic_qr_code_orange_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowSetupVnPay)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_orange_right_24)
                requireView().findViewById<TextView>(R.id.tvSetupVnPay)
                    .setTextColor(requireActivity().resources.getColor(R.color.tertiaryDarkColor))
                requireView().findViewById<ConstraintLayout>(R.id.layoutSetupVnPay)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.light_gray))
            }
            // The sync row reaches this branch only through its own listener or the second
            // start-up variant, because the other variants hide it and a GONE row cannot be
            // clicked.
            R.string.title_sync_gateway -> {
                requireView().findViewById<ImageView>(R.id.imgSync)
                    .setImageResource(R.drawable.ic_sync_orange_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowSync)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_orange_right_24)
                requireView().findViewById<TextView>(R.id.tvSync)
                    .setTextColor(requireActivity().resources.getColor(R.color.tertiaryDarkColor))
                requireView().findViewById<ConstraintLayout>(R.id.layoutSync)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.light_gray))
            }
        }
    }

    /**
     * Undoes setChooseItemView for one row: black icon, plain arrow, greyish_brown label and white
     * background. It leaves chooseItem alone, since each caller overwrites it right afterwards
     * through setChooseItemView. An id with no branch, such as the initial 0, leaves every row as
     * it is.
     */
    private fun reset(resourceId: Int) {
        // Views are looked up again on every call through requireView, so this must only run while
        // the fragment's view exists, which holds for the click listeners that call it.
        when (resourceId) {
            R.string.thiet_lap_tinh_nang -> {
                requireView().findViewById<ImageView>(R.id.imgFeature)
                    .setImageResource(R.drawable.ic_setup_black_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowFeature)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                requireView().findViewById<TextView>(R.id.tvFeature)
                    .setTextColor(requireActivity().resources.getColor(R.color.greyish_brown))
                requireView().findViewById<ConstraintLayout>(R.id.layoutFeature)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.white))
            }
            R.string.thiet_lap_he_thong -> {
                requireView().findViewById<ImageView>(R.id.imgSystem)
                    .setImageResource(R.drawable.ic_setup2_black_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowSystem)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                requireView().findViewById<TextView>(R.id.tvSystem)
                    .setTextColor(requireActivity().resources.getColor(R.color.greyish_brown))
                requireView().findViewById<ConstraintLayout>(R.id.layoutSystem)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.white))
            }
            R.string.ket_noi_may_in -> {
                requireView().findViewById<ImageView>(R.id.imgPrinterConnection)
                    .setImageResource(R.drawable.ic_gear_black_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowPrinterConnection)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                requireView().findViewById<TextView>(R.id.tvPrinterConnection)
                    .setTextColor(requireActivity().resources.getColor(R.color.greyish_brown))
                requireView().findViewById<ConstraintLayout>(R.id.layoutPrinterConnection)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.white))
            }
            R.string.cai_dat_may_in -> {
                requireView().findViewById<ImageView>(R.id.imgPrinterSetup)
                    .setImageResource(R.drawable.ic_printer_black_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowPrinterSetup)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                requireView().findViewById<TextView>(R.id.tvPrinterSetup)
                    .setTextColor(requireActivity().resources.getColor(R.color.greyish_brown))
                requireView().findViewById<ConstraintLayout>(R.id.layoutPrinterSetup)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.white))
            }
            R.string.thong_bao -> {
                requireView().findViewById<ImageView>(R.id.imgNotifications)
                    .setImageResource(R.drawable.ic_bell_black_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowNotifications)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                requireView().findViewById<TextView>(R.id.tvNotifications)
                    .setTextColor(requireActivity().resources.getColor(R.color.greyish_brown))
                requireView().findViewById<ConstraintLayout>(R.id.layoutNotifications)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.white))
            }
            R.string.thiet_lap_thanh_toan -> {
                requireView().findViewById<ImageView>(R.id.imgSetupVnPay)
                    .setImageResource(R.drawable.ic_qr_code_black_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowSetupVnPay)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                requireView().findViewById<TextView>(R.id.tvSetupVnPay)
                    .setTextColor(requireActivity().resources.getColor(R.color.greyish_brown))
                requireView().findViewById<ConstraintLayout>(R.id.layoutSetupVnPay)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.white))
            }
            // The sync row may have been hidden at start-up; repainting a GONE row only changes
            // its colors and icons and does not make it visible.
            R.string.title_sync_gateway -> {
                requireView().findViewById<ImageView>(R.id.imgSync)
                    .setImageResource(R.drawable.ic_sync_black_32dp)
                requireView().findViewById<ImageView>(R.id.imgArrowSync)
                    .setImageResource(R.drawable.ic_baseline_keyboard_arrow_right_24)
                requireView().findViewById<TextView>(R.id.tvSync)
                    .setTextColor(requireActivity().resources.getColor(R.color.greyish_brown))
                requireView().findViewById<ConstraintLayout>(R.id.layoutSync)
                    .setBackgroundColor(requireActivity().resources.getColor(R.color.white))
            }
        }
    }

}
