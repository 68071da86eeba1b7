/*
 * Injects four collaborators into a VoucherSettingListV2Fragment: its presenter, a
 * VoucherV2Adapter, an EventBus and a PreferencesHelper. injectMembers resolves them from the
 * stored providers in that order. It writes each one through a public static setter that assigns
 * the fragment's field directly.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.list;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.voucherV2.adapter.VoucherV2Adapter;

public final class VoucherSettingListV2Fragment_MembersInjector implements MembersInjector<VoucherSettingListV2Fragment> {
    private final Provider<VoucherSettingListV2Presenter> presenterProvider;
    /**
     * Resolved once per injection. Whether the fragment gets a shared adapter or a new one depends
     * entirely on what this provider returns.
     */
    private final Provider<VoucherV2Adapter> adapterProvider;
    private final Provider<EventBus> busProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;

    public VoucherSettingListV2Fragment_MembersInjector(Provider<VoucherSettingListV2Presenter> presenterProvider, Provider<VoucherV2Adapter> adapterProvider, Provider<EventBus> busProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
        this.presenterProvider = presenterProvider;
        this.adapterProvider = adapterProvider;
        this.busProvider = busProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }


    @Override
    public void injectMembers(VoucherSettingListV2Fragment instance) {
        // All provider lookups happen inside this method. Dependencies are therefore obtained at
        // injection time, not when the injector itself is built.
        injectPresenter(instance, presenterProvider.get());
        injectAdapter(instance, adapterProvider.get());
        injectBus(instance, busProvider.get());
        injectPreferencesHelper(instance, preferencesHelperProvider.get());
    }

    public static void injectPresenter(VoucherSettingListV2Fragment instance, VoucherSettingListV2Presenter presenter) {
        // Plain field assignment with no null check; whatever the provider returned, including
        // null, is stored as is.
        instance.presenter = presenter;
    }

    public static void injectAdapter(VoucherSettingListV2Fragment instance, VoucherV2Adapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectBus(VoucherSettingListV2Fragment instance, EventBus bus) {
        instance.bus = bus;
    }

    public static void injectPreferencesHelper(VoucherSettingListV2Fragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    /**
     * Only stores the four providers; parameter order matches the order injectMembers uses them
     * in.
     */
    public static MembersInjector<VoucherSettingListV2Fragment> create(Provider<VoucherSettingListV2Presenter> presenterProvider, Provider<VoucherV2Adapter> adapterProvider, Provider<EventBus> busProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
        return new VoucherSettingListV2Fragment_MembersInjector(presenterProvider, adapterProvider, busProvider, preferencesHelperProvider);
    }
}
