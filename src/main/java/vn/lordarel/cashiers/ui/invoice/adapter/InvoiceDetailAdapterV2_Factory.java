/*
 * Produces InvoiceDetailAdapterV2 objects in two steps. get() first builds the adapter from an
 * Activity taken from its provider, then hands it to InvoiceDetailAdapterV2_MembersInjector to
 * assign the preferencesHelper field. The field can only be set once an instance exists, so the
 * adapter's constructor runs while preferencesHelper is still null.
 */
package vn.lordarel.cashiers.ui.invoice.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class InvoiceDetailAdapterV2_Factory implements Factory<InvoiceDetailAdapterV2> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public InvoiceDetailAdapterV2_Factory(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public InvoiceDetailAdapterV2 get() {
    InvoiceDetailAdapterV2 instance = newInvoiceDetailAdapterV2(activityProvider.get());
    InvoiceDetailAdapterV2_MembersInjector.injectPreferencesHelper(
        instance, preferencesHelperProvider.get());
    return instance;
  }

  public static InvoiceDetailAdapterV2_Factory create(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new InvoiceDetailAdapterV2_Factory(activityProvider, preferencesHelperProvider);
  }

  /**
   * Plain constructor call, public and static so it can be used without a factory instance; it
   * does not set preferencesHelper.
   */
  public static InvoiceDetailAdapterV2 newInvoiceDetailAdapterV2(Activity activity) {
    return new InvoiceDetailAdapterV2(activity);
  }
}
