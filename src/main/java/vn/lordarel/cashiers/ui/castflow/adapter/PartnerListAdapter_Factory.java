/*
 * Supplies PartnerListAdapter instances through Dagger's Factory interface: each get() asks the
 * stored Activity provider for an activity and hands it to the adapter's constructor.
 */
package vn.lordarel.cashiers.ui.castflow.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnerListAdapter_Factory implements Factory<PartnerListAdapter> {
  private final Provider<Activity> mActivityProvider;

  public PartnerListAdapter_Factory(Provider<Activity> mActivityProvider) {
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public PartnerListAdapter get() {
    // Every call builds a new adapter, so any reuse of one adapter must come from whatever wraps
    // this factory.
    return new PartnerListAdapter(mActivityProvider.get());
  }

  public static PartnerListAdapter_Factory create(Provider<Activity> mActivityProvider) {
    return new PartnerListAdapter_Factory(mActivityProvider);
  }
}
