/*
 * Fills the presenter and bus fields of an existing AddNewVoucherFragment. injectMembers resolves
 * both providers at call time, presenter first and bus second. The public static setters let the
 * same assignments be made with values obtained some other way, without holding providers.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.addnew;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AddNewVoucherFragment_MembersInjector implements MembersInjector<AddNewVoucherFragment> {
    private final Provider<AddNewVoucherPresenter> presenterProvider;
    private final Provider<EventBus> busProvider;

    public AddNewVoucherFragment_MembersInjector(Provider<AddNewVoucherPresenter> presenterProvider, Provider<EventBus> busProvider) {
        this.presenterProvider = presenterProvider;
        this.busProvider = busProvider;
    }


    @Override
    public void injectMembers(AddNewVoucherFragment instance) {
        // Each provider is queried exactly once per injection. Whether two fragments share a
        // presenter therefore depends only on what presenterProvider returns.
        injectPresenter(instance, presenterProvider.get());
        injectBus(instance, busProvider.get());
    }

    public static void injectPresenter(AddNewVoucherFragment instance, AddNewVoucherPresenter presenter) {
        // Writes the field directly with no null check, so the fragment's presenter field must be
        // visible from this package, and any earlier value is overwritten.
        instance.presenter = presenter;
    }

    public static void injectBus(AddNewVoucherFragment instance, EventBus bus) {
        instance.bus = bus;
    }

    public static MembersInjector<AddNewVoucherFragment> create(Provider<AddNewVoucherPresenter> presenterProvider, Provider<EventBus> busProvider) {
        return new AddNewVoucherFragment_MembersInjector(presenterProvider, busProvider);
    }
}
