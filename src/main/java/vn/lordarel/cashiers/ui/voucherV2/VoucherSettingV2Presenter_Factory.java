/*
 * Hands out VoucherSettingV2Presenter objects built with no arguments. One shared factory instance
 * serves every create() call, while get() still builds a new presenter each time.
 */
package vn.lordarel.cashiers.ui.voucherV2;

import dagger.internal.Factory;

public final class VoucherSettingV2Presenter_Factory implements Factory<VoucherSettingV2Presenter> {
  @Override
  public VoucherSettingV2Presenter get() {
    return new VoucherSettingV2Presenter();
  }

  public static VoucherSettingV2Presenter_Factory create() {
    return INSTANCE;
  }

  private static final VoucherSettingV2Presenter_Factory INSTANCE =
      new VoucherSettingV2Presenter_Factory();
}
