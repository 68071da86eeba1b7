/*
 * Sets BookingDetailFragment's presenter field from a provider, calling get() once per
 * injectMembers. create wraps the constructor and resolves nothing until injection.
 */
package vn.lordarel.cashiers.ui.booking.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingDetailFragment_MembersInjector
    implements MembersInjector<BookingDetailFragment> {
  private final Provider<BookingDetailPresenter> presenterProvider;

  public BookingDetailFragment_MembersInjector(
      Provider<BookingDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookingDetailFragment> create(
      Provider<BookingDetailPresenter> presenterProvider) {
    return new BookingDetailFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookingDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      BookingDetailFragment instance, BookingDetailPresenter presenter) {
    // Direct assignment requires the fragment's presenter field to be visible within this package.
    instance.presenter = presenter;
  }
}
