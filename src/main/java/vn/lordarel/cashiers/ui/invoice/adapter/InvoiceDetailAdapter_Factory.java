/*
 * Creates a new InvoiceDetailAdapter on each get() call from the Activity the held provider
 * returns. Unlike the V2 factory, it sets no fields after construction.
 */
package vn.lordarel.cashiers.ui.invoice.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceDetailAdapter_Factory implements Factory<InvoiceDetailAdapter> {
  private final Provider<Activity> activityProvider;

  public InvoiceDetailAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public InvoiceDetailAdapter get() {
    return new InvoiceDetailAdapter(activityProvider.get());
  }

  public static InvoiceDetailAdapter_Factory create(Provider<Activity> activityProvider) {
    return new InvoiceDetailAdapter_Factory(activityProvider);
  }
}
