/*
 * When invoked with true, loads the session setting, sets printKitchenAfterSave to the value fixed
 * at construction and saves it back; false saves nothing.
 */
package vn.lordarel.cashiers.ui.setting

internal class PrintKitchenAfterSaveUpdater(
    private val newValue: Boolean,
    private val activity: SettingActivity,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.preferencesHelper.sessionSetting.also {
                it.settings.printKitchenAfterSave =
                    newValue
                activity.preferencesHelper.putSessionSetting(it)
            }
        }
    }
}
