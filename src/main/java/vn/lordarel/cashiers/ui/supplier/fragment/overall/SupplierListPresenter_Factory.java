/*
 * Creates a SupplierListPresenter from a DataManager and a Context, each fetched from its own
 * provider at the moment get() runs. Unlike the detail presenter's factory, no PreferencesHelper
 * is passed to this presenter.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class SupplierListPresenter_Factory implements Factory<SupplierListPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> contextProvider;

  public SupplierListPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SupplierListPresenter get() {
    // Constructs a new presenter on every call, and no fields are injected after construction.
    return new SupplierListPresenter(mDataManagerProvider.get(), contextProvider.get());
  }

  public static SupplierListPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<Context> contextProvider) {
    return new SupplierListPresenter_Factory(mDataManagerProvider, contextProvider);
  }
}
