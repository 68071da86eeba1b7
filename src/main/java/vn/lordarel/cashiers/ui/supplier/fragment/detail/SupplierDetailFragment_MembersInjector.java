/*
 * Fills a SupplierDetailFragment's presenter and bus fields from two providers. injectMembers
 * fetches from each provider and passes the values to the static setters, presenter first and then
 * bus. Code that already holds the values can call the static setters directly. Both fields are
 * written straight onto the instance, so neither may be private.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SupplierDetailFragment_MembersInjector implements MembersInjector<SupplierDetailFragment> {
  private final Provider<SupplierDetailPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  public SupplierDetailFragment_MembersInjector(Provider<SupplierDetailPresenter> presenterProvider,
      Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<SupplierDetailFragment> create(
      Provider<SupplierDetailPresenter> presenterProvider, Provider<EventBus> busProvider) {
    return new SupplierDetailFragment_MembersInjector(presenterProvider,
            busProvider);
  }

  @Override
  public void injectMembers(SupplierDetailFragment instance) {
    // The fragment must already exist when this runs, because this class does not create it. Any
    // field read inside the fragment's constructor is therefore still unset.
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(SupplierDetailFragment instance,
      SupplierDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(SupplierDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
