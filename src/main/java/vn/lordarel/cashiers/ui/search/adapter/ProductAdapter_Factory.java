/*
 * Creates a ProductAdapter in two steps: constructor injection with an Activity, then field
 * injection of a PreferencesHelper through ProductAdapter_MembersInjector's static setter.
 */
package vn.lordarel.cashiers.ui.search.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class ProductAdapter_Factory
    implements Factory<ProductAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public ProductAdapter_Factory(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  /**
   * The adapter is fully constructed before preferencesHelper is assigned, so nothing inside the
   * ProductAdapter constructor can rely on that field.
   */
  @Override
  public ProductAdapter get() {
    ProductAdapter instance = new ProductAdapter(activityProvider.get());
    ProductAdapter_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  public static ProductAdapter_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ProductAdapter_Factory(activityProvider, preferencesHelperProvider);
  }

  /**
   * Builds an adapter from the constructor alone. This method does not assign preferencesHelper,
   * so a caller using it has to inject that field separately.
   */
  public static ProductAdapter newProductAdapter(Activity activity) {
    return new ProductAdapter(activity);
  }
}
