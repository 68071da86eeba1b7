/*
 * Fills the presenter and mPreferencesHelper fields of a CastFlowDetailFragment that already
 * exists, as a Dagger MembersInjector. injectMembers pulls one value from each provider and passes
 * it to the matching static setter. Callers can also use those setters directly to set a single
 * field.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.details;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CastFlowDetailFragment_MembersInjector
    implements MembersInjector<CastFlowDetailFragment> {
  private final Provider<CastFlowDetailPresenter> presenterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CastFlowDetailFragment_MembersInjector(
      Provider<CastFlowDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<CastFlowDetailFragment> create(
      Provider<CastFlowDetailPresenter> presenterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CastFlowDetailFragment_MembersInjector(presenterProvider, mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(CastFlowDetailFragment instance) {
    // Presenter is set before the preferences helper; if a provider throws, the fields after it
    // stay unset and the fragment is left partly injected.
    injectPresenter(instance, presenterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectPresenter(
      CastFlowDetailFragment instance, CastFlowDetailPresenter presenter) {
    // Assigns the field directly, so the field must be reachable from this package and cannot be
    // private.
    instance.presenter = presenter;
  }

  public static void injectMPreferencesHelper(
      CastFlowDetailFragment instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}
