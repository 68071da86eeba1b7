/*
 * Sets the mPreferencesHelper field of a CastFlowDetailPresenter after it has been built.
 * injectMembers fetches one helper from the provider and passes it to the static
 * injectMPreferencesHelper. CastFlowDetailPresenter_Factory also calls that setter right after
 * constructing a presenter.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.details;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CastFlowDetailPresenter_MembersInjector
    implements MembersInjector<CastFlowDetailPresenter> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CastFlowDetailPresenter_MembersInjector(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<CastFlowDetailPresenter> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CastFlowDetailPresenter_MembersInjector(mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(CastFlowDetailPresenter instance) {
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectMPreferencesHelper(
      CastFlowDetailPresenter instance, PreferencesHelper mPreferencesHelper) {
    // Overwrites whatever the field held, so calling it twice keeps only the last helper.
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}
