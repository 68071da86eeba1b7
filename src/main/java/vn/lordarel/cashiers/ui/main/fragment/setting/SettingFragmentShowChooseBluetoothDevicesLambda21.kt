package vn.lordarel.cashiers.ui.main.fragment.setting

/**
 * Result callback whose outcome is ignored.
 */
internal object SettingFragmentShowChooseBluetoothDevicesLambda21 : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // Intentionally does nothing.
    }
}
