package vn.lordarel.cashiers.ui.cashflowV2.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.cashflowV2.adapter.CashFlowListAdapterV2;

/**
 * Injects the cash flow list fragment's presenter, adapter, preferences and event bus, in that
 * order.
 */
public final class CashFlowListFragmentV2_MembersInjector
    implements MembersInjector<CashFlowListFragmentV2> {
  private final Provider<CashFlowListPresenterV2> presenterProvider;

  private final Provider<CashFlowListAdapterV2> adapterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<EventBus> busProvider;

  public CashFlowListFragmentV2_MembersInjector(Provider<CashFlowListPresenterV2> presenterProvider,
      Provider<CashFlowListAdapterV2> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CashFlowListFragmentV2> create(
      Provider<CashFlowListPresenterV2> presenterProvider,
      Provider<CashFlowListAdapterV2> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<EventBus> busProvider) {
    return new CashFlowListFragmentV2_MembersInjector(
        presenterProvider, adapterProvider, mPreferencesHelperProvider, busProvider);
  }

  /**
   * The adapter is taken from its provider here, so each fragment instance receives its own
   * adapter unless that binding is scoped.
   */
  @Override
  public void injectMembers(CashFlowListFragmentV2 instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(
      CashFlowListFragmentV2 instance, CashFlowListPresenterV2 presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(
      CashFlowListFragmentV2 instance, CashFlowListAdapterV2 adapter) {
    instance.adapter = adapter;
  }

  public static void injectMPreferencesHelper(
      CashFlowListFragmentV2 instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  /**
   * Overwriting the bus after the fragment has registered would leave the subscription on the
   * previous bus.
   */
  public static void injectBus(
      CashFlowListFragmentV2 instance, EventBus bus) {
    instance.bus = bus;
  }
}
