/*
 * Keeps a list of notification messages with their arrival times and shows them in a bubble
 * floating above other windows through FloatingViewManager. Each addNotify drops any earlier entry
 * with the same text and appends the new one. It then re-inflates the bubble layout and puts it on
 * the window in place of whatever was there. Finally it fills the bubble with a count label and
 * one text row per entry, newest first. Tapping the bubble shows or hides the rows, and finishing
 * the floating view clears the list. initFromActivity should run before addNotify so the bubble
 * avoids the display cutout.
 */
package vn.lordarel.cashiers.data

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.NotifyEvent
import vn.lordarel.cashiers.util.extension.convertToHoursString
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

@Singleton
class NotifyFloatingManager @Inject constructor(@ApplicationContext private val context: Context) :
    FloatingViewListener {
    private val floatingViewManager = FloatingViewManager(context, this)
    /**
     * Passed to the floating manager on every showBubble; it stays an empty Rect until
     * initFromActivity runs.
     */
    private var safeInsetRect: Rect = Rect()

    private val layoutInflater = LayoutInflater.from(context)
    private var containerView: View
    private var tvNotifyCount: TextView
    private var layoutNotify: LinearLayout

    /**
     * Notifications in arrival order, with at most one entry per message text.
     */
    private var listNotifyEvent: ArrayList<NotifyEvent> = arrayListOf()
    /**
     * Reused for every bubble; showBubble resets overMargin each time.
     */
    private val options: FloatingViewManager.Options = FloatingViewManager.Options()

    companion object {
        const val TEXT_NOTIFY_SIZE: Float = 16f
        const val MARGIN = 4
        const val PADDING_TEXT_NOTIFY = 8
    }

    /**
     * Gives the view fields throwaway views so they are non-null before the first showBubble
     * replaces them with inflated ones.
     */
    init {
        containerView = View(context)
        tvNotifyCount = TextView(context)
        layoutNotify = LinearLayout(context)
    }

    fun initFromActivity(activity: Activity) {
        safeInsetRect = FloatingViewManager.findCutoutSafeArea(activity)
    }

    fun initFromService() {

    }

    /**
     * Removing before adding moves a repeated message to the end with a new time: with [A, B],
     * addNotify(A) gives [B, A], the count shows 2 and A is drawn first.
     */
    fun addNotify(message: String) {
        listNotifyEvent.removeAll { itemReg -> itemReg.message == message }
        listNotifyEvent.add(NotifyEvent(message, Date()))
        showBubble()
        drawView()
    }

    private fun showBubble() {
        floatingViewManager.setDisplayMode(FloatingViewManager.DISPLAY_MODE_SHOW_ALWAYS)
        floatingViewManager.setFixedTrashIconImage(R.drawable.avd_delete_white)
        floatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action)
        floatingViewManager.setSafeInsetRect(safeInsetRect)
        // A negative over-margin of MARGIN dp, converted to pixels for this device.
        options.overMargin = -convertDpToPixel(MARGIN, context.resources)

        // A fresh inflation on every call means rows drawn for earlier calls are not carried into
        // the new bubble.
        containerView = layoutInflater.inflate(R.layout.layout_notify, null, false)
        tvNotifyCount = containerView.findViewById(R.id.tvNotifyCount)
        layoutNotify = containerView.findViewById(R.id.flowLayoutNotify)

        // Clearing the window first leaves only one bubble on screen.
        floatingViewManager.removeAllViewToWindow()
        floatingViewManager.addViewToWindow(containerView, options)

        containerView.setOnClickListener {
            layoutNotify.visibility = if (layoutNotify.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun drawView() {
        tvNotifyCount.text = listNotifyEvent.size.toString()
        try {
            // Walks from the last index down to 0, so the newest notification is drawn at the top.
            for (k in listNotifyEvent.size - 1 downTo 0) {
                val itemNotify = listNotifyEvent[k]
                val time = convertToHoursString(itemNotify.time)
                val tvNotify: TextView =
                    buildTextView(itemNotify.message + "(" + time + ")")
                layoutNotify.addView(tvNotify)
                // Layout params are read only after addView, because the parent supplies them at
                // that point; each row gets a MARGIN dp top margin.
                val params = tvNotify.layoutParams as LinearLayout.LayoutParams
                params.topMargin =
                    convertDpToPixel(MARGIN, this@NotifyFloatingManager.context.resources)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Builds one row: 16 sp text, PADDING_TEXT_NOTIFY dp padding on every side, primary-colour
     * text on a bordered background.
     */
    private fun buildTextView(text: String): TextView {
        val tvNotify = TextView(context)
        tvNotify.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_NOTIFY_SIZE)
        tvNotify.setText(text)
        val pading = convertDpToPixel(PADDING_TEXT_NOTIFY, context.resources)
        tvNotify.setPadding(pading, pading, pading, pading)
        tvNotify.setTextColor(context.resources.getColor(R.color.primaryColor))
        tvNotify.setBackgroundResource(R.drawable.bg_button_primary_border_radius)
        return tvNotify
    }

    /**
     * Emptying the list here makes the next addNotify start the count again at 1.
     */
    override fun onFinishFloatingView() {
        listNotifyEvent.clear()
    }

    override fun onTouchFinished(isFinishing: Boolean, x: Int, y: Int) {

    }


}
