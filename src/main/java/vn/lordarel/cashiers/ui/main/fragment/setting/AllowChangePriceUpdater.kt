/*
 * Handles the reply to an allow-change-price update. On success it reads the stored session, sets
 * the flag and writes the whole session back; on failure it does nothing.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

/**
 * Stores the allow-change-price flag locally only when the update succeeded.
 */
internal class AllowChangePriceUpdater(
    private val newValue: Boolean,
    private val fragment: SettingFragment
) : Function1<Boolean, Unit> {
    override fun invoke(isDone: Boolean) {
        if (isDone) {
            val session = fragment.preferencesHelper.sessionSetting
            // The !! operators throw NullPointerException if no session or settings object is
            // stored.
            session!!.settings!!.allowChangePrice = newValue
            fragment.preferencesHelper.putSessionSetting(session)
        }
    }
}
