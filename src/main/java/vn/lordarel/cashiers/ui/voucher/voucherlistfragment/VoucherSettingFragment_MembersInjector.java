/*
 * Sets the presenter, adapter and preferences fields of a VoucherSettingFragment after the
 * fragment has been constructed. The injector holds one provider per field. injectMembers draws
 * one value from each and hands it to a matching static setter, which writes the field directly,
 * so those fields must be visible to this package.
 */
package vn.lordarel.cashiers.ui.voucher.voucherlistfragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.voucher.adapter.VoucherSettingAdapter;

public final class VoucherSettingFragment_MembersInjector
    implements MembersInjector<VoucherSettingFragment> {
  private final Provider<VoucherSettingPresenter> presenterProvider;

  private final Provider<VoucherSettingAdapter> adapterProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public VoucherSettingFragment_MembersInjector(
      Provider<VoucherSettingPresenter> presenterProvider,
      Provider<VoucherSettingAdapter> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<VoucherSettingFragment> create(
      Provider<VoucherSettingPresenter> presenterProvider,
      Provider<VoucherSettingAdapter> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new VoucherSettingFragment_MembersInjector(
        presenterProvider, adapterProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(VoucherSettingFragment instance) {
    // Fields are filled in declaration order, and no setter reads another field, so the order does
    // not change the result. All three fields stay unset until this method runs, so the fragment
    // must not use them before it returns.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * These three static setters also let other code set a single field without building the
   * injector; none of them checks for null.
   */
  public static void injectPresenter(
      VoucherSettingFragment instance, VoucherSettingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(
      VoucherSettingFragment instance, VoucherSettingAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPreferencesHelper(
      VoucherSettingFragment instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
