/*
 * Builds a new ComboMenuPresenter on each get() call from the Context that the stored provider
 * returns at that moment; create is a static shortcut for the constructor.
 */
package vn.lordarel.cashiers.ui.edit.combomenu;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComboMenuPresenter_Factory implements Factory<ComboMenuPresenter> {
  private final Provider<Context> contextProvider;

  public ComboMenuPresenter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ComboMenuPresenter get() {
    return new ComboMenuPresenter(contextProvider.get());
  }

  public static ComboMenuPresenter_Factory create(Provider<Context> contextProvider) {
    return new ComboMenuPresenter_Factory(contextProvider);
  }
}
