/*
 * Builds an InvoiceAdapter for the Dagger object graph. Each get() call creates a new adapter,
 * passing it the Activity that the held provider returns at that moment.
 */
package vn.lordarel.cashiers.ui.invoice.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceAdapter_Factory implements Factory<InvoiceAdapter> {
  private final Provider<Activity> activityProvider;

  public InvoiceAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public InvoiceAdapter get() {
    return new InvoiceAdapter(activityProvider.get());
  }

  public static InvoiceAdapter_Factory create(Provider<Activity> activityProvider) {
    return new InvoiceAdapter_Factory(activityProvider);
  }
}
