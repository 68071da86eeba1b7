/*
 * Shows a preview of the temp content in a WebView inside a card and lets the user print or save
 * it. The content comes in through the arguments bundle, and setLayout hands it to
 * TempShowPresenter. The presenter then calls back into this view: showTempSizeDefault and
 * setTempSize size the card and WebView, and loadTemp renders the HTML. EventBus EditTempPrint
 * events replace the content and run transformTemp again.
 */
package vn.lordarel.cashiers.ui.edit.temp.show

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import javax.inject.Inject

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.edit.temp.TempActivity
import vn.lordarel.cashiers.ui.edit.temp.TempPresenter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class TempShowFragment : BaseFragment(), TempShowContract.View {

    companion object {
        /**
         * Arguments key for the temp content; createVariableStart reads it, and a missing value
         * becomes an empty string.
         */
        const val BUNDLE_TEMP_PRINT_FORMAT = "bundle_temp_print_format"
    }

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: TempShowPresenter

    private var content: String = ""
    /**
     * Divisor used to scale pixel sizes down. It stays 1.0 until showTempSizeDefault receives a
     * non-zero ratio, and setTempSize reuses it.
     */
    private var ratio: Double = 1.0

    override fun createVariableStart(bundle: Bundle) {
        content = bundle.getString(BUNDLE_TEMP_PRINT_FORMAT) ?: ""
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        // Copies the field read in createVariableStart, so the bundle must already have been read
        // by this point for the presenter to get real content.
        presenter.content = content
        return inflater.inflate(R.layout.fragment_temp_show, container, false)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun createVariableView(v: View?, savedInstanceState: Bundle?) {
        presenter.setTempDimension()
        presenter.getDataPrintDemo(getParent())
        val temp = preferencesHelper.printerSetting.temp
        // Splits one integer into two values shown in the label: for example, size 4030 gives 40
        // and 30.
        requireView().findViewById<TextView>(R.id.tvTempSize).text = String.format(resources.getString(R.string.co_tem), temp.size / 100, temp.size % 100)

        // Touching the preview drags the template card around by its margins
        requireView().findViewById<WebView>(R.id.wvTempHtmlShow)?.let {
            var dX: Int = 0
            var dY: Int = 0
            // Lets ACTION_MOVE act only after an ACTION_DOWN has recorded the offsets.
            var canAction = false
            it.setOnTouchListener { v, event ->
                val iX = event.rawX.toInt()
                val iY = event.rawY.toInt()

                // Masking removes the pointer index bits, so multi-touch pointer actions match
                // none of the branches.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        val layoutParams =
                            requireView().findViewById<CardView>(R.id.container_temp).layoutParams as LinearLayout.LayoutParams
                        // Stores the finger-to-margin offset: with rawX 500 and leftMargin 120, dX
                        // is 380, and a move to rawX 530 sets leftMargin to 150.
                        dX = iX - layoutParams.leftMargin
                        dY = iY - layoutParams.topMargin
                        canAction = true
                    }
                    MotionEvent.ACTION_UP -> {
                        canAction = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (canAction) {
                            val layoutParams =
                                requireView().findViewById<CardView>(R.id.container_temp).layoutParams as LinearLayout.LayoutParams
                            layoutParams.leftMargin = iX - dX
                            layoutParams.topMargin = iY - dY

                            // Assigning the params back triggers a new layout pass, so the moved
                            // margins take effect.
                            requireView().findViewById<CardView>(R.id.container_temp).layoutParams = layoutParams
                        }
                    }
                }
                // Consuming every event stops the WebView's own touch handling, so dragging moves
                // the card instead of scrolling the page.
                true
            }
        }


        requireView().findViewById<Button>(R.id.btnPrint).setOnClickListener {
            context?.let {
                // Printing uses contentPrint from the presenter, while saving uses the raw
                // content.
                printServ.startActionPrintTemp(it, presenter.contentPrint)
            }
        }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            presenter.saveFormatTemp(presenter.content)
        }

    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The guard keeps the subscriber from registering twice, which EventBus rejects with an
        // exception.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }


    override fun setTempSize(width: Int, height: Int) {
        val layoutParams = requireView().findViewById<WebView>(R.id.wvTempHtmlShow).layoutParams
        // Sizes are divided by the stored ratio: if convertDpToPixel returns 300 and ratio is 1.5,
        // the width becomes 200.
        layoutParams.width = (convertDpToPixel(width, resources).toDouble() / ratio).roundToInt()
        layoutParams.height = (convertDpToPixel(height, resources).toDouble() / ratio).roundToInt()
        requireView().findViewById<WebView>(R.id.wvTempHtmlShow).layoutParams = layoutParams
    }
    override fun showTempSizeDefault(width: Int, height: Int, ratio: Double) {
        val layoutParams = requireView().findViewById<CardView>(R.id.container_temp).layoutParams
        // A zero ratio would divide by zero. In that case the card gets unscaled pixel sizes, the
        // stored ratio is kept, and the WebView is left unsized.
        if (ratio != 0.0) {
            this.ratio = ratio
            layoutParams.width = (convertDpToPixel(width, resources).toDouble() / ratio).roundToInt()
            layoutParams.height = (convertDpToPixel(height, resources).toDouble() / ratio).roundToInt()
            // Called after this.ratio is updated, so the WebView is scaled by the same ratio as
            // the card.
            setTempSize(width, height)
        }else {
            layoutParams.width = convertDpToPixel(width, resources)
            layoutParams.height = convertDpToPixel(height, resources)

        }
    }

    override fun getParentPresenter(): TempPresenter {
        return getParent().presenter
    }

    override fun getParent(): TempActivity {
        // The host activity must be a TempActivity; any other host makes this cast throw.
        return baseActivity as TempActivity
    }

    override fun loadTemp(html: String) {
        // Passing the UTF-8 encoding makes the WebView read the HTML as UTF-8 text.
        requireView().findViewById<WebView>(R.id.wvTempHtmlShow).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /**
     * Runs on the main thread, so the presenter's view callbacks can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListenerEditTemp(editTempPrint: BusEvent.EditTempPrint) {

        presenter.content = editTempPrint.content
        presenter.transformTemp(presenter.content)
    }

    /**
     * Stores the current content through the parent activity's PreferencesHelper, then leaves the
     * screen.
     */
    override fun saveOffline() {
        val preferencesHelper = getParent().preferencesHelper
        preferencesHelper.putTempPrint(presenter.content)
        getParent().onBackPressedV2()
    }

    override fun displayProgressDialog(isShow: Boolean) {
        getParent().displayProgressDialog(isShow)
    }
}
