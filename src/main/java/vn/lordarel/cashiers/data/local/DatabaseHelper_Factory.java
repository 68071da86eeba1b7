/*
 * Creates a DatabaseHelper from a BriteDatabase, the offline sync gateway and preferences. The
 * providers are stored at construction and read only in get(), which builds a new DatabaseHelper
 * on each call.
 */
package vn.lordarel.cashiers.data.local;

import com.squareup.sqlbrite2.BriteDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final Provider<BriteDatabase> dbProvider;

  private final Provider<SyncGatewayOffline> dbSyncGatewayProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DatabaseHelper_Factory(
      Provider<BriteDatabase> dbProvider,
      Provider<SyncGatewayOffline> dbSyncGatewayProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dbProvider = dbProvider;
    this.dbSyncGatewayProvider = dbSyncGatewayProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public DatabaseHelper get() {
    // Providers are called in argument order, database first; if any of them throws, no helper is
    // built.
    return new DatabaseHelper(
        dbProvider.get(), dbSyncGatewayProvider.get(), preferencesHelperProvider.get());
  }

  /**
   * Returns a new factory wrapping the same three providers, in the same order as the constructor
   * takes them.
   */
  public static DatabaseHelper_Factory create(
          Provider<BriteDatabase> dbProvider,
          Provider<SyncGatewayOffline> dbSyncGatewayProvider,
          Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DatabaseHelper_Factory(
            dbProvider,
            dbSyncGatewayProvider,
            preferencesHelperProvider);
  }
}
