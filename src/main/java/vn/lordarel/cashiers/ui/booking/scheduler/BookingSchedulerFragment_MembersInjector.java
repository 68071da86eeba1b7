/*
 * Sets BookingSchedulerFragment's presenter field from a provider, calling get() once per
 * injectMembers call. create only captures the provider, so nothing is resolved until injection.
 */
package vn.lordarel.cashiers.ui.booking.scheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingSchedulerFragment_MembersInjector
    implements MembersInjector<BookingSchedulerFragment> {
  private final Provider<BookingSchedulerPresenter> presenterProvider;

  public BookingSchedulerFragment_MembersInjector(
      Provider<BookingSchedulerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookingSchedulerFragment> create(
      Provider<BookingSchedulerPresenter> presenterProvider) {
    return new BookingSchedulerFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookingSchedulerFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      BookingSchedulerFragment instance, BookingSchedulerPresenter presenter) {
    // Direct assignment requires the fragment's presenter field to be visible within this package.
    instance.presenter = presenter;
  }
}
