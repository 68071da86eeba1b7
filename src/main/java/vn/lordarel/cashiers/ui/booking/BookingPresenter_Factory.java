/*
 * Builds a new BookingPresenter on each get() from a DataManager and a Context taken from their
 * providers at that moment. create is a static shorthand for the constructor.
 */
package vn.lordarel.cashiers.ui.booking;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class BookingPresenter_Factory implements Factory<BookingPresenter> {
  private final Provider<DataManager> mDatamanagerProvider;

  private final Provider<Context> mContextProvider;

  public BookingPresenter_Factory(
      Provider<DataManager> mDatamanagerProvider, Provider<Context> mContextProvider) {
    this.mDatamanagerProvider = mDatamanagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public BookingPresenter get() {
    // A new presenter is built on every call, so any reuse depends on the scope in which this
    // factory is used.
    return new BookingPresenter(mDatamanagerProvider.get(), mContextProvider.get());
  }

  public static BookingPresenter_Factory create(
      Provider<DataManager> mDatamanagerProvider, Provider<Context> mContextProvider) {
    return new BookingPresenter_Factory(mDatamanagerProvider, mContextProvider);
  }
}
