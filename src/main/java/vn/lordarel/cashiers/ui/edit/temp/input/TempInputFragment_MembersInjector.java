/*
 * Writes the presenter and bus fields of a TempInputFragment. injectMembers gets one
 * TempInputPresenter and one EventBus from the Providers it was built with and assigns them
 * through the static setters, which can also be called directly with ready values.
 */
package vn.lordarel.cashiers.ui.edit.temp.input;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TempInputFragment_MembersInjector implements MembersInjector<TempInputFragment> {

    private final Provider<TempInputPresenter> presenterProvider;
    private final Provider<EventBus> busProvider;

    public TempInputFragment_MembersInjector(Provider<TempInputPresenter> presenterProvider, Provider<EventBus> busProvider) {

        this.presenterProvider = presenterProvider;
        this.busProvider = busProvider;
    }

    public static MembersInjector<TempInputFragment> create(Provider<TempInputPresenter> presenterProvider, Provider<EventBus> busProvider) {
        return new TempInputFragment_MembersInjector(presenterProvider, busProvider);
    }

    @Override
    public void injectMembers(TempInputFragment instance) {
        // The presenter goes in before the bus; each call draws fresh values from the Providers,
        // so injecting the same fragment twice replaces both fields.
        injectPresenter(instance, presenterProvider.get());
        injectBus(instance, busProvider.get());
    }


    public static void injectPresenter(TempInputFragment instance, TempInputPresenter presenter) {
        instance.presenter = presenter;
    }


    public static void injectBus(TempInputFragment instance, EventBus bus) {
        instance.bus = bus;
    }
}
