/*
 * Sets the single detatailCastFlowPresenter field of an existing CastFlowPresenter.
 * CastFlowPresenter_Factory uses this class's static helper right after constructing a presenter.
 * injectMembers does the same for a presenter that is already built.
 */
package vn.lordarel.cashiers.ui.castflow;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.castflow.fragment.details.CastFlowDetailPresenter;

public final class CastFlowPresenter_MembersInjector
    implements MembersInjector<CastFlowPresenter> {
  private final Provider<CastFlowDetailPresenter> detatailCastFlowPresenterProvider;

  public CastFlowPresenter_MembersInjector(
      Provider<CastFlowDetailPresenter> detatailCastFlowPresenterProvider) {
    this.detatailCastFlowPresenterProvider = detatailCastFlowPresenterProvider;
  }

  public static MembersInjector<CastFlowPresenter> create(
      Provider<CastFlowDetailPresenter> detatailCastFlowPresenterProvider) {
    return new CastFlowPresenter_MembersInjector(detatailCastFlowPresenterProvider);
  }

  @Override
  public void injectMembers(CastFlowPresenter instance) {
    injectDetatailCastFlowPresenter(instance, detatailCastFlowPresenterProvider.get());
  }

  /**
   * Assigns the field directly. Because CastFlowPresenter_Factory also calls this helper, the
   * field must stay visible from this package for both classes to compile.
   */
  public static void injectDetatailCastFlowPresenter(CastFlowPresenter instance,
      CastFlowDetailPresenter detatailCastFlowPresenter) {
    instance.detatailCastFlowPresenter = detatailCastFlowPresenter;
  }
}
