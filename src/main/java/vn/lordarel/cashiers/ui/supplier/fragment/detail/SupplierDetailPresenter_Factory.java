/*
 * Creates a SupplierDetailPresenter by passing a DataManager, a PreferencesHelper and a Context
 * into its constructor, each taken from its own stored provider. Nothing is set after
 * construction, so the presenter has all three dependencies as soon as it exists. create is a
 * static shortcut for the constructor.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class SupplierDetailPresenter_Factory implements Factory<SupplierDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<Context> contextProvider;

  public SupplierDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SupplierDetailPresenter get() {
    // Builds a new presenter on every call. The providers are asked in argument order: data
    // manager, preferences helper, context.
    return new SupplierDetailPresenter(mDataManagerProvider.get(), mPreferencesHelperProvider.get(), contextProvider.get());
  }

  public static SupplierDetailPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<Context> contextProvider) {
    return new SupplierDetailPresenter_Factory(mDataManagerProvider, mPreferencesHelperProvider,
        contextProvider);
  }
}
