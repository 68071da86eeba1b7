/*
 * Builds a DataManager from nine dependencies: Pos365Service, Pos365ServicePer2,
 * GoogleDriverService, the offline sync gateway, preferences, the database helper, a Context, the
 * event bus and a Retrofit builder. Each dependency comes from its own provider, held unresolved
 * until get() is called; get() then asks every provider once and passes the results to the
 * DataManager constructor. Because get() calls the constructor each time, every call makes a new
 * DataManager, while whether its dependencies are shared between calls depends on the providers.
 */
package vn.lordarel.cashiers.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

import vn.lordarel.cashiers.data.local.DatabaseHelper;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.data.local.SyncGatewayOffline;
import vn.lordarel.cashiers.data.remote.GoogleDriverService;
import vn.lordarel.cashiers.data.remote.Pos365Service;
import vn.lordarel.cashiers.data.remote.Pos365ServicePer2;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<Pos365Service> mPos365ServiceProvider;

  private final Provider<Pos365ServicePer2> mPos365ServicePer2Provider;

  private final Provider<GoogleDriverService> mGoogleDriverServiceProvider;

  private final Provider<SyncGatewayOffline> mDbSyncGatewayProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Retrofit.Builder> mRetrofitBuilderProvider;

  /**
   * The providers are stored and none is called yet, so building the factory resolves nothing.
   */
  public DataManager_Factory(
      Provider<Pos365Service> mPos365ServiceProvider,
      Provider<Pos365ServicePer2> mPos365ServicePer2Provider,
      Provider<GoogleDriverService> mGoogleDriverServiceProvider,
      Provider<SyncGatewayOffline> mDbSyncGatewayProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
    this.mPos365ServiceProvider = mPos365ServiceProvider;
    this.mPos365ServicePer2Provider = mPos365ServicePer2Provider;
    this.mGoogleDriverServiceProvider = mGoogleDriverServiceProvider;
    this.mDbSyncGatewayProvider = mDbSyncGatewayProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.mRetrofitBuilderProvider = mRetrofitBuilderProvider;
  }

  @Override
  public DataManager get() {
    // Java evaluates arguments left to right, so the providers are called in this order; a
    // provider that throws stops construction and no DataManager is returned.
    return new DataManager(
        mPos365ServiceProvider.get(),
        mPos365ServicePer2Provider.get(),
        mGoogleDriverServiceProvider.get(),
        mDbSyncGatewayProvider.get(),
        mPreferencesHelperProvider.get(),
        mDatabaseHelperProvider.get(),
        contextProvider.get(),
        busProvider.get(),
        mRetrofitBuilderProvider.get());
  }

  /**
   * Static entry point returning a new factory over the same nine providers, with the same
   * parameter order as the constructor.
   */
  public static DataManager_Factory create(
      Provider<Pos365Service> mPos365ServiceProvider,
      Provider<Pos365ServicePer2> mPos365ServicePer2Provider,
      Provider<GoogleDriverService> mGoogleDriverServiceProvider,
      Provider<SyncGatewayOffline> mDbSyncGatewayProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
    return new DataManager_Factory(
        mPos365ServiceProvider,
        mPos365ServicePer2Provider,
        mGoogleDriverServiceProvider,
        mDbSyncGatewayProvider,
        mPreferencesHelperProvider,
        mDatabaseHelperProvider,
        contextProvider,
        busProvider,
        mRetrofitBuilderProvider);
  }
}
