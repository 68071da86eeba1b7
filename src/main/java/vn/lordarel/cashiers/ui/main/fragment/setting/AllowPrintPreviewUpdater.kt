/*
 * Because this callback reads, changes and writes back the whole session object, every other
 * setting in it is saved again exactly as it was read.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

/**
 * Stores the new print-preview flag in the session only after the server reports success, so a
 * failed update leaves the stored setting unchanged.
 */
internal class AllowPrintPreviewUpdater(
    private val newValue: Boolean,
    private val fragment: SettingFragment
) : Function1<Boolean, Unit> {
    override fun invoke(isDone: Boolean) {
        if (isDone) {
            val session = fragment.preferencesHelper.sessionSetting
            // Throws if no session or no settings object has been stored yet.
            session!!.settings!!.allowPrintPreview = newValue
            fragment.preferencesHelper.putSessionSetting(session)
        }
    }
}
