/*
 * One shared stateless factory supplies SupplierGroupPresenter objects: create() always returns
 * it, and each get() builds a new presenter with no arguments.
 */
package vn.lordarel.cashiers.ui.groupsupplier;

import dagger.internal.Factory;

public final class SupplierGroupPresenter_Factory implements Factory<SupplierGroupPresenter> {
  private static final SupplierGroupPresenter_Factory INSTANCE = new SupplierGroupPresenter_Factory();

  @Override
  public SupplierGroupPresenter get() {
    return new SupplierGroupPresenter();
  }

  public static SupplierGroupPresenter_Factory create() {
    return INSTANCE;
  }
}
