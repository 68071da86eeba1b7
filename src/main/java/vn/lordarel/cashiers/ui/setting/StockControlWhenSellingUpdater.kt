/*
 * When invoked with true, loads the session setting, sets stockControlWhenSelling to the value
 * fixed at construction and saves it back; false saves nothing.
 */
package vn.lordarel.cashiers.ui.setting

internal class StockControlWhenSellingUpdater(
    private val newValue: Boolean,
    private val activity: SettingActivity,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.preferencesHelper.sessionSetting.also {
                it.settings.stockControlWhenSelling =
                    newValue
                activity.preferencesHelper.putSessionSetting(it)
            }
        }
    }
}
