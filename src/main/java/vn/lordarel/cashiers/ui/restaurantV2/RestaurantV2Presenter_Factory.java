/*
 * Supplies a new RestaurantV2Presenter for Dagger on each get, combining a DataManager, a
 * PreferencesHelper and an Android Context, each taken from its own provider.
 */
package vn.lordarel.cashiers.ui.restaurantV2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class RestaurantV2Presenter_Factory implements Factory<RestaurantV2Presenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<Context> contextProvider;

  public RestaurantV2Presenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * All three providers are read on every call, in constructor order. If one throws, no presenter
   * is built, and whether presenters share these objects follows each provider's scope.
   */
  @Override
  public RestaurantV2Presenter get() {
    return new RestaurantV2Presenter(dataManagerProvider.get(), preferencesHelperProvider.get(), contextProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same three providers in the same order.
   */
  public static RestaurantV2Presenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider) {
    return new RestaurantV2Presenter_Factory(dataManagerProvider, preferencesHelperProvider, contextProvider);
  }
}
