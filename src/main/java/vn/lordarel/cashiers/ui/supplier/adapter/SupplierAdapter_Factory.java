/*
 * Builds a SupplierAdapter on request: get() takes an Activity from one provider to call the
 * constructor, then sets the adapter's preferencesHelper field through
 * SupplierAdapter_MembersInjector with a value from a second provider. Each get() call asks both
 * providers again, so whether adapters share objects depends on how those providers are scoped.
 */
package vn.lordarel.cashiers.ui.supplier.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class SupplierAdapter_Factory implements Factory<SupplierAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SupplierAdapter_Factory(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public SupplierAdapter get() {
    SupplierAdapter instance = new SupplierAdapter(activityProvider.get());
    // The field is assigned only after the constructor has returned, so code inside the
    // SupplierAdapter constructor cannot rely on preferencesHelper.
    SupplierAdapter_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  public static SupplierAdapter_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SupplierAdapter_Factory(activityProvider, preferencesHelperProvider);
  }

  /**
   * Calls only the constructor, so setting preferencesHelper on the result is left to the caller.
   */
  public static SupplierAdapter newSupplierAdapter(Activity activity) {
    return new SupplierAdapter(activity);
  }
}
