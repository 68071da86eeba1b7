/*
 * Sets the dependency fields of an existing CashiersService object instead of creating it: data
 * manager, preferences, NotifyFloatingManager and event bus. create wraps the four providers, and
 * injectMembers pulls one value from each and passes it to the static setter that writes the
 * matching field.
 */
package vn.lordarel.cashiers.data;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CashiersService_MembersInjector implements MembersInjector<CashiersService> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<NotifyFloatingManager> notifyFloatingManagerProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers is called.
   */
  public CashiersService_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NotifyFloatingManager> notifyFloatingManagerProvider,
      Provider<EventBus> busProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.notifyFloatingManagerProvider = notifyFloatingManagerProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CashiersService> create(
      Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<NotifyFloatingManager> notifyFloatingManagerProvider,
      Provider<EventBus> busProvider) {
    return new CashiersService_MembersInjector(dataManagerProvider, preferencesHelperProvider, notifyFloatingManagerProvider, busProvider);
  }

  @Override
  public void injectMembers(CashiersService instance) {
    // This order decides when each provider's get() runs; if one throws, the fields already
    // written stay set and the later ones are left untouched.
    injectDataManager(instance, dataManagerProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectNotifyFloatingManager(instance, notifyFloatingManagerProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Each setter writes one field directly, so it takes any value given, null included, and needs
   * that field to be visible from this package.
   */
  public static void injectDataManager(CashiersService instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPreferencesHelper(CashiersService instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectNotifyFloatingManager(CashiersService instance,
      NotifyFloatingManager notifyFloatingManager) {
    instance.notifyFloatingManager = notifyFloatingManager;
  }

  public static void injectBus(CashiersService instance, EventBus bus) {
    instance.bus = bus;
  }
}
