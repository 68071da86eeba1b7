/*
 * Builds a SupplierGroupAdapter in two steps: the constructor takes an Activity from one provider,
 * then a DataManager from the second provider is written into the adapter through
 * SupplierGroupAdapter_MembersInjector. newSupplierGroupAdapter performs only the first step.
 */
package vn.lordarel.cashiers.ui.groupsupplier.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class SupplierGroupAdapter_Factory implements Factory<SupplierGroupAdapter> {
  private final Provider<Activity> activityProvider;
  private final Provider<DataManager> mDataManagerProvider;
  
  public SupplierGroupAdapter_Factory(Provider<Activity> activityProvider, Provider<DataManager> mDataManagerProvider) {
    this.activityProvider = activityProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SupplierGroupAdapter get() {
    SupplierGroupAdapter instance = new SupplierGroupAdapter(activityProvider.get());
    // Field injection follows construction, so mDataManager is not yet set while the adapter's
    // constructor runs; it is filled only when this line executes.
    SupplierGroupAdapter_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    return instance;
  }

  public static SupplierGroupAdapter_Factory create(Provider<Activity> activityProvider, Provider<DataManager> mDataManagerProvider) {
    return new SupplierGroupAdapter_Factory(activityProvider, mDataManagerProvider);
  }

  /** Proxies {@link SupplierGroupAdapter#SupplierGroupAdapter(Activity activity)}. */
  public static SupplierGroupAdapter newSupplierGroupAdapter(Activity activity) {
    // The returned adapter gets no DataManager from this method; a caller that needs one must set
    // it, for example through injectMDataManager.
    return new SupplierGroupAdapter(activity);
  }
}
