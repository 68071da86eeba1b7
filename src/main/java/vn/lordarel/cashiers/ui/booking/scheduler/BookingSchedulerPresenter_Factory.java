/*
 * Builds a new BookingSchedulerPresenter on every get() from a DataManager and a Context fetched
 * from their providers at that moment. create is a static shorthand for the constructor.
 */
package vn.lordarel.cashiers.ui.booking.scheduler;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class BookingSchedulerPresenter_Factory implements Factory<BookingSchedulerPresenter> {
  private final Provider<DataManager> mDatamanagerProvider;

  private final Provider<Context> mContextProvider;

  public BookingSchedulerPresenter_Factory(
      Provider<DataManager> mDatamanagerProvider, Provider<Context> mContextProvider) {
    this.mDatamanagerProvider = mDatamanagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public BookingSchedulerPresenter get() {
    // Neither provider is called before get(), so each presenter receives whatever instances the
    // providers return at this point.
    return new BookingSchedulerPresenter(mDatamanagerProvider.get(), mContextProvider.get());
  }

  public static BookingSchedulerPresenter_Factory create(
      Provider<DataManager> mDatamanagerProvider, Provider<Context> mContextProvider) {
    return new BookingSchedulerPresenter_Factory(mDatamanagerProvider, mContextProvider);
  }
}
