/*
 * Builds a new BookingDetailPresenter on each get() from a DataManager and a Context taken from
 * their providers at call time. create is a static shorthand for the constructor.
 */
package vn.lordarel.cashiers.ui.booking.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class BookingDetailPresenter_Factory implements Factory<BookingDetailPresenter> {
  private final Provider<DataManager> mDatamanagerProvider;

  private final Provider<Context> mContextProvider;

  public BookingDetailPresenter_Factory(
      Provider<DataManager> mDatamanagerProvider, Provider<Context> mContextProvider) {
    this.mDatamanagerProvider = mDatamanagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public BookingDetailPresenter get() {
    // The arguments follow the presenter constructor's order, DataManager first and then Context.
    return new BookingDetailPresenter(mDatamanagerProvider.get(), mContextProvider.get());
  }

  public static BookingDetailPresenter_Factory create(
      Provider<DataManager> mDatamanagerProvider, Provider<Context> mContextProvider) {
    return new BookingDetailPresenter_Factory(mDatamanagerProvider, mContextProvider);
  }
}
