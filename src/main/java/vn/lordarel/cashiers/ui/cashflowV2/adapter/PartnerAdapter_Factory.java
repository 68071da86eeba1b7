/*
 * Produces a PartnerAdapter per get call by reading mActivityProvider at call time and passing
 * that Activity to the adapter's constructor; create only stores the provider in a new factory.
 */
package vn.lordarel.cashiers.ui.cashflowV2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnerAdapter_Factory
    implements Factory<PartnerAdapter> {
  private final Provider<Activity> mActivityProvider;

  public PartnerAdapter_Factory(Provider<Activity> mActivityProvider) {
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public PartnerAdapter get() {
    return new PartnerAdapter(mActivityProvider.get());
  }

  public static PartnerAdapter_Factory create(
      Provider<Activity> mActivityProvider) {
    return new PartnerAdapter_Factory(mActivityProvider);
  }
}
