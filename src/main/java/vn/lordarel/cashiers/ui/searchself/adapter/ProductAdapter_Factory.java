/*
 * Supplies ProductAdapter instances to Dagger, building a new one on every get call from an
 * Activity and a PreferencesHelper pulled from the two stored providers.
 */
package vn.lordarel.cashiers.ui.searchself.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class ProductAdapter_Factory
  implements Factory<ProductAdapter>
{
  private final Provider<Activity> activityProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public ProductAdapter_Factory(Provider<Activity> activityProvider, Provider<PreferencesHelper> preferencesHelperProvider)
  {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static ProductAdapter_Factory create(Provider<Activity> activityProvider, Provider<PreferencesHelper> preferencesHelperProvider)
  {
    return new ProductAdapter_Factory(activityProvider, preferencesHelperProvider);
  }

  @Override
  public ProductAdapter get()
  {
    // The Activity is fetched before the preferences helper. Both providers are queried on each
    // call, so whatever scoping they carry decides whether adapters share those values.
    return new ProductAdapter(this.activityProvider.get(), this.preferencesHelperProvider.get());
  }
}
