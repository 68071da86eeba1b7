/*
 * Returns a new InvoicePresenter, built with no arguments, on each get(); the factory keeps no
 * state, so create() always hands back the same shared instance.
 */
package vn.lordarel.cashiers.ui.invoice;

import dagger.internal.Factory;

public final class InvoicePresenter_Factory implements Factory<InvoicePresenter> {
  private static final InvoicePresenter_Factory INSTANCE = new InvoicePresenter_Factory();

  @Override
  public InvoicePresenter get() {
    return new InvoicePresenter();
  }

  public static InvoicePresenter_Factory create() {
    return INSTANCE;
  }
}
