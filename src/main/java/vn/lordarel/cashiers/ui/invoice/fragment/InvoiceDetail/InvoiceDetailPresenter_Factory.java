/*
 * Each get() builds a new InvoiceDetailPresenter from a DataManager and a Context, requested from
 * the two held providers in that order. The factory keeps no presenter of its own. Any sharing of
 * one presenter must therefore come from whoever wraps or scopes this factory.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.InvoiceDetail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class InvoiceDetailPresenter_Factory implements Factory<InvoiceDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> contextProvider;

  public InvoiceDetailPresenter_Factory(
      Provider<DataManager> mDataManagerProvider, Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InvoiceDetailPresenter get() {
    return new InvoiceDetailPresenter(mDataManagerProvider.get(), contextProvider.get());
  }

  public static InvoiceDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider, Provider<Context> contextProvider) {
    return new InvoiceDetailPresenter_Factory(mDataManagerProvider, contextProvider);
  }
}
