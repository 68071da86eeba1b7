/*
 * When invoked with true, loads the session setting, sets allowPrintPreview to the value fixed at
 * construction and saves it back; false saves nothing.
 */
package vn.lordarel.cashiers.ui.setting

internal class AllowPrintPreviewUpdater(
    private val newValue: Boolean,
    private val activity: SettingActivity,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.preferencesHelper.sessionSetting.also {
                it.settings.allowPrintPreview =
                    newValue
                activity.preferencesHelper.putSessionSetting(it)
            }
        }
    }
}
