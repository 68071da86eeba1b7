/*
 * Each get() creates a new InvoiceListPresenter, passing a DataManager and a Context requested
 * from the two held providers in that order. No presenter is cached here. Whether callers share
 * one instance depends on how this factory is wrapped or scoped.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.invoiceListFragment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class InvoiceListPresenter_Factory implements Factory<InvoiceListPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public InvoiceListPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public InvoiceListPresenter get() {
    return new InvoiceListPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static InvoiceListPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    return new InvoiceListPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}
