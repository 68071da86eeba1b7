/*
 * Creates a new ProductAdapter on each get() call, passing its constructor the Activity obtained
 * from the stored provider; no fields are set afterwards.
 */
package vn.lordarel.cashiers.ui.history.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductAdapter_Factory implements Factory<ProductAdapter> {
  private final Provider<Activity> activityProvider;

  public ProductAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ProductAdapter get() {
    // activityProvider is asked once per get() call.
    return new ProductAdapter(activityProvider.get());
  }

  public static ProductAdapter_Factory create(Provider<Activity> activityProvider) {
    return new ProductAdapter_Factory(activityProvider);
  }
}
