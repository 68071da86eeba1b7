/*
 * When invoked with true, loads the session setting, sets allowChangePrice to the value fixed at
 * construction and saves it back; false saves nothing.
 */
package vn.lordarel.cashiers.ui.setting

internal class AllowChangePriceUpdater(
    private val newValue: Boolean,
    private val activity: SettingActivity,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.preferencesHelper.sessionSetting.also {
                it.settings.allowChangePrice =
                    newValue
                activity.preferencesHelper.putSessionSetting(it)
            }
        }
    }
}
