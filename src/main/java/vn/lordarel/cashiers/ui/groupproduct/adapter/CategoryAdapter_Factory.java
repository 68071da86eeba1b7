/*
 * Supplies CategoryAdapter instances to Dagger: each get() asks the stored Activity provider for
 * an Activity and constructs a new adapter with it.
 */
package vn.lordarel.cashiers.ui.groupproduct.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryAdapter_Factory implements Factory<CategoryAdapter> {
  private final Provider<Activity> mActivityProvider;

  public CategoryAdapter_Factory(Provider<Activity> mActivityProvider) {
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public CategoryAdapter get() {
    // Nothing is cached here, so two get() calls give two separate adapters.
    return new CategoryAdapter(mActivityProvider.get());
  }

  public static CategoryAdapter_Factory create(Provider<Activity> mActivityProvider) {
    return new CategoryAdapter_Factory(mActivityProvider);
  }
}
