/*
 * Sets the mDataManager field of an existing SupplierGroupAdapter from a DataManager provider.
 * injectMembers resolves the provider once per call, and SupplierGroupAdapter_Factory also calls
 * the static injectMDataManager directly, right after constructing an adapter.
 */
package vn.lordarel.cashiers.ui.groupsupplier.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class SupplierGroupAdapter_MembersInjector implements MembersInjector<SupplierGroupAdapter> {
  private final Provider<DataManager> mDataManagerProvider;
  
  public SupplierGroupAdapter_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public void injectMembers(SupplierGroupAdapter instance) {
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  public static MembersInjector<SupplierGroupAdapter> create(Provider<DataManager> mDataManagerProvider) {
    return new SupplierGroupAdapter_MembersInjector(mDataManagerProvider);
  }

  public static void injectMDataManager(SupplierGroupAdapter instance, DataManager mDataManager) {
    // Replaces any earlier value, and no null check is made.
    instance.mDataManager = mDataManager;
  }
}
