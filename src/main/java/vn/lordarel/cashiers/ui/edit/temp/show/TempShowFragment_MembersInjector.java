/*
 * Fills three fields of a TempShowFragment: bus, presenter and preferencesHelper. injectMembers
 * draws one value from each Provider kept at construction and writes it through the matching
 * static setter, which assigns the field directly. create is only a wrapper around the
 * constructor.
 */
package vn.lordarel.cashiers.ui.edit.temp.show;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class TempShowFragment_MembersInjector implements MembersInjector<TempShowFragment> {

    private final Provider<EventBus> busProvider;
    private final Provider<TempShowPresenter> presenterProvider;
    /**
     * A third dependency that the other fragment injectors here do not have, so the fragment gets
     * a PreferencesHelper directly, besides the one its presenter receives from
     * TempShowPresenter_Factory.
     */
    private final Provider<PreferencesHelper> preferencesHelperProvider;

    public TempShowFragment_MembersInjector(Provider<EventBus> busProvider, Provider<TempShowPresenter> presenterProvider, Provider<PreferencesHelper> preferencesHelperProvider) {

        this.busProvider = busProvider;
        this.presenterProvider = presenterProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    public static MembersInjector<TempShowFragment> create(Provider<EventBus> busProvider, Provider<TempShowPresenter> presenterProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
        return new TempShowFragment_MembersInjector(busProvider, presenterProvider, preferencesHelperProvider);
    }


    @Override
    public void injectMembers(TempShowFragment instance) {
        // The order is bus, presenter, preferencesHelper. None of the setters reads another field,
        // so the order matters only if a Provider's get() has side effects.
        injectBus(instance, busProvider.get());
        injectPresenter(instance, presenterProvider.get());
        injectPreferencesHelper(instance, preferencesHelperProvider.get());
    }


    public static void injectBus(TempShowFragment instance, EventBus bus) {
        instance.bus = bus;
    }


    public static void injectPresenter(TempShowFragment instance, TempShowPresenter presenter) {
        instance.presenter = presenter;
    }


    public static void injectPreferencesHelper(TempShowFragment instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }
}
