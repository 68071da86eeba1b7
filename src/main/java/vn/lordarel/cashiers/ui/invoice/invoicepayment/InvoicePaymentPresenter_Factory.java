/*
 * Each get() builds a new InvoicePaymentPresenter from a DataManager and a Context, requested from
 * the two held providers in that order. Nothing is cached between calls. Reuse of a single
 * presenter depends on how the caller wraps or scopes this factory.
 */
package vn.lordarel.cashiers.ui.invoice.invoicepayment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class InvoicePaymentPresenter_Factory implements Factory<InvoicePaymentPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> contextProvider;

  public InvoicePaymentPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InvoicePaymentPresenter get() {
    return new InvoicePaymentPresenter(mDataManagerProvider.get(), contextProvider.get());
  }

  public static InvoicePaymentPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<Context> contextProvider) {
    return new InvoicePaymentPresenter_Factory(mDataManagerProvider, contextProvider);
  }
}
