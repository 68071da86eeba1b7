/*
 * Completion callback of a setting change: on success it reads the stored session, sets one flag
 * and writes the whole session back. With no stored session or settings, the !! calls throw.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

/**
 * Stores the kitchen-print-after-save flag locally only when the update succeeded.
 */
internal class PrintKitchenAfterSaveUpdater(
    private val newValue: Boolean,
    private val fragment: SettingFragment
) : Function1<Boolean, Unit> {
    override fun invoke(isDone: Boolean) {
        if (isDone) {
            val session = fragment.preferencesHelper.sessionSetting
            session!!.settings!!.printKitchenAfterSave = newValue
            fragment.preferencesHelper.putSessionSetting(session)
        }
    }
}
