/*
 * Supplies PopularSaleAdapter objects to Dagger. get() builds a new adapter from the activity
 * provider on each call, and create() wraps a provider in a factory.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopularSaleAdapter_Factory implements Factory<PopularSaleAdapter> {
  private final Provider<Activity> mActivityProvider;

  public PopularSaleAdapter_Factory(Provider<Activity> mActivityProvider) {
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public PopularSaleAdapter get() {
    // No field injection follows the constructor here; DashboardFragment_MembersInjector receives
    // adapters of this type through its provider.
    return new PopularSaleAdapter(mActivityProvider.get());
  }

  public static PopularSaleAdapter_Factory create(Provider<Activity> mActivityProvider) {
    return new PopularSaleAdapter_Factory(mActivityProvider);
  }
}
