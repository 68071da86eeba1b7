package vn.lordarel.cashiers.ui.cashflowV2.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.cashflowV2.adapter.PartnerAdapter;

/**
 * Fills the detail fragment's four injected fields from their providers; nothing here depends on
 * the fragment's lifecycle state.
 */
public final class CashflowDetailFragment_MembersInjector
    implements MembersInjector<CashflowDetailFragment> {
  private final Provider<CashflowDetailPresenter> presenterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<PartnerAdapter> partnerAdapterProvider;

  private final Provider<EventBus> busProvider;

  public CashflowDetailFragment_MembersInjector(
      Provider<CashflowDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PartnerAdapter> partnerAdapterProvider,
      Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.partnerAdapterProvider = partnerAdapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CashflowDetailFragment> create(
      Provider<CashflowDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PartnerAdapter> partnerAdapterProvider, Provider<EventBus> busProvider) {
    return new CashflowDetailFragment_MembersInjector(
        presenterProvider, mPreferencesHelperProvider, partnerAdapterProvider, busProvider);
  }

  /**
   * Fields are set in declaration order, and every provider is queried once per call, so the bus
   * is whatever instance its binding yields.
   */
  @Override
  public void injectMembers(CashflowDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectPartnerAdapter(instance, partnerAdapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Single-field setters like this one let tests or other code replace one dependency without
   * touching the rest.
   */
  public static void injectPresenter(
      CashflowDetailFragment instance, CashflowDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectMPreferencesHelper(
      CashflowDetailFragment instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  public static void injectPartnerAdapter(
      CashflowDetailFragment instance, PartnerAdapter partnerAdapter) {
    instance.partnerAdapter = partnerAdapter;
  }

  /**
   * Replacing the bus after the fragment has registered with it would leave the registration on
   * the old instance.
   */
  public static void injectBus(
      CashflowDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
