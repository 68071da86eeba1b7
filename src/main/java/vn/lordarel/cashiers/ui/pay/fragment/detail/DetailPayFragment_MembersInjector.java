/*
 * Injects a DetailPayPresenter and a VoucherDeleteAdapter into an existing DetailPayFragment by
 * writing its presenter and adapter fields. injectMembers fetches both from providers, presenter
 * first, and the two static setters let either field be set on its own.
 */
package vn.lordarel.cashiers.ui.pay.fragment.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.pay.fragment.adapter.VoucherDeleteAdapter;

public final class DetailPayFragment_MembersInjector implements MembersInjector<DetailPayFragment> {
  private final Provider<DetailPayPresenter> presenterProvider;

  private final Provider<VoucherDeleteAdapter> adapterProvider;

  public DetailPayFragment_MembersInjector(Provider<DetailPayPresenter> presenterProvider,
      Provider<VoucherDeleteAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<DetailPayFragment> create(
      Provider<DetailPayPresenter> presenterProvider,
      Provider<VoucherDeleteAdapter> adapterProvider) {
    return new DetailPayFragment_MembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(DetailPayFragment instance) {
    // The presenter is obtained and assigned before the adapter is requested, so if the adapter
    // provider throws, the fragment already holds the new presenter while its adapter keeps its
    // previous value.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(DetailPayFragment instance, DetailPayPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(DetailPayFragment instance, VoucherDeleteAdapter adapter) {
    // Plain assignment with no check, so passing null clears the fragment's adapter.
    instance.adapter = adapter;
  }
}
