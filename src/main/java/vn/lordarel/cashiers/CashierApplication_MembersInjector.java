/*
 * Sets the four dependency fields of a CashierApplication object that already exists, instead of
 * constructing one. create stores four providers; injectMembers asks each in turn for a value and
 * passes it to the matching static setter, which writes it straight into the object's field.
 */
package vn.lordarel.cashiers;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.data.local.SyncGatewayOffline;

public final class CashierApplication_MembersInjector implements MembersInjector<CashierApplication> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<SyncGatewayOffline> syncGatewayOfflineProvider;

  /**
   * Only stores the providers without calling them, so no dependency is resolved until
   * injectMembers runs.
   */
  public CashierApplication_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<SyncGatewayOffline> syncGatewayOfflineProvider) {
    this.eventBusProvider = eventBusProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.syncGatewayOfflineProvider = syncGatewayOfflineProvider;
  }

  public static MembersInjector<CashierApplication> create(
      Provider<EventBus> eventBusProvider, Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<SyncGatewayOffline> syncGatewayOfflineProvider) {
    return new CashierApplication_MembersInjector(eventBusProvider, dataManagerProvider, preferencesHelperProvider, syncGatewayOfflineProvider);
  }

  @Override
  public void injectMembers(CashierApplication instance) {
    // Fields are filled in the order event bus, data manager, preferences, offline sync gateway,
    // and each provider's get() runs here once per call to injectMembers; if one provider throws,
    // the fields before it are already set and the ones after it stay as they were.
    injectEventBus(instance, eventBusProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectSyncGatewayOffline(instance, syncGatewayOfflineProvider.get());
  }

  /**
   * The static setters can also be called directly with a ready value, bypassing the providers;
   * these plain field writes need the target fields to be visible from this package, so they
   * cannot be private.
   */
  public static void injectEventBus(CashierApplication instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectDataManager(CashierApplication instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPreferencesHelper(CashierApplication instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectSyncGatewayOffline(CashierApplication instance,
      SyncGatewayOffline syncGatewayOffline) {
    instance.syncGatewayOffline = syncGatewayOffline;
  }
}
