/*
 * The group keeps the one-checked rule itself. Every RadioButton in an added child gets
 * childListener, which unchecks the old button and records the new id. Buttons are found again by
 * id through findViewById, so each one needs an id. setStateOf changes a button with
 * isSettingState set, so childListener ignores the change it causes; only user changes and outside
 * changes are reported.
 */
package vn.lordarel.cashiers.ui.custom.radioGroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton

import com.google.android.flexbox.FlexboxLayout

/**
 * A RadioGroup whose buttons wrap onto further lines: at most one of the RadioButtons inside is checked, and the
 * listener hears each change of the checked id (check(id) with an id of no button clears them all).
 */
class FlexBoxRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlexboxLayout(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int)
    }

    /**
     * View.NO_ID while no button is checked.
     */
    var checkedRadioButtonId: Int = View.NO_ID
        private set

    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    private var isSettingState = false

    private val childListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isSettingState) return@OnCheckedChangeListener
        if (isChecked) {
            // The earlier button is unchecked silently before the listener hears the new id.
            setStateOf(checkedRadioButtonId, false)
            setCheckedId(button.id)
        } else if (button.id == checkedRadioButtonId) {
            // Unchecking the current button leaves the group with none checked.
            setCheckedId(View.NO_ID)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    fun check(id: Int) {
        // Checking the current button again is ignored. check(View.NO_ID) always goes on, unchecks
        // the current button and reports NO_ID.
        if (id != View.NO_ID && id == checkedRadioButtonId) return
        setStateOf(checkedRadioButtonId, false)
        setStateOf(id, true)
        setCheckedId(id)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // Buttons nested inside a child layout count too. Only buttons already inside the child at
        // this moment are hooked up, and any without an id get a generated one.
        radioButtonsIn(child).forEach { button ->
            if (button.id == View.NO_ID) button.id = View.generateViewId()
            // A button added already checked takes over from the earlier one, and the listener is
            // not called.
            if (button.isChecked) {
                setStateOf(checkedRadioButtonId, false)
                checkedRadioButtonId = button.id
            }
            button.setOnCheckedChangeListener(childListener)
        }
    }

    private fun setCheckedId(id: Int) {
        checkedRadioButtonId = id
        onCheckedChangeListener?.onCheckedChanged(this, id)
    }

    private fun setStateOf(id: Int, checked: Boolean) {
        if (id == View.NO_ID) return
        val button = findViewById<View>(id) as? RadioButton ?: return
        isSettingState = true
        button.isChecked = checked
        isSettingState = false
    }

    private fun radioButtonsIn(view: View): List<RadioButton> = when (view) {
        is RadioButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { radioButtonsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
