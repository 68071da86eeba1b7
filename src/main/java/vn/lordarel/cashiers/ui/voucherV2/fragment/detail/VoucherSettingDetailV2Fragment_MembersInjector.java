/*
 * Assigns three dependencies into the fields of an existing VoucherSettingDetailV2Fragment: a
 * PreferencesHelper, its presenter and an EventBus. injectMembers pulls each value from its
 * provider and hands it to the matching static setter, in the order preferences, presenter, bus.
 * The setters are public and static, so the same fields can be filled without going through the
 * providers.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class VoucherSettingDetailV2Fragment_MembersInjector implements MembersInjector<VoucherSettingDetailV2Fragment> {
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<VoucherSettingDetailV2Presenter> presenterProvider;
    private final Provider<EventBus> busProvider;

    public VoucherSettingDetailV2Fragment_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider, Provider<VoucherSettingDetailV2Presenter> presenterProvider, Provider<EventBus> busProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.presenterProvider = presenterProvider;
        this.busProvider = busProvider;
    }


    @Override
    public void injectMembers(VoucherSettingDetailV2Fragment instance) {
        // Each get runs once per injection, so one fragment receives exactly one value from each
        // provider. The order only matters if a provider has side effects.
        injectPreferencesHelper(instance, preferencesHelperProvider.get());
        injectPresenter(instance, presenterProvider.get());
        injectBus(instance, busProvider.get());
    }

    public static void injectPreferencesHelper(VoucherSettingDetailV2Fragment instance, PreferencesHelper preferencesHelper) {
        // Direct field write: the fragment's field must not be private, and a value already there
        // is replaced.
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectPresenter(VoucherSettingDetailV2Fragment instance, VoucherSettingDetailV2Presenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectBus(VoucherSettingDetailV2Fragment instance, EventBus bus) {
        instance.bus = bus;
    }

    /**
     * Keeps the three providers unresolved; their get calls are deferred until injectMembers runs.
     */
    public static MembersInjector<VoucherSettingDetailV2Fragment> create(Provider<PreferencesHelper> preferencesHelperProvider, Provider<VoucherSettingDetailV2Presenter> presenterProvider, Provider<EventBus> busProvider) {
        return new VoucherSettingDetailV2Fragment_MembersInjector(preferencesHelperProvider, presenterProvider, busProvider);
    }
}
