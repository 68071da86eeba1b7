/*
 * Supplies HistoryDetailPresenter objects through one shared factory that needs no dependencies.
 */
package vn.lordarel.cashiers.ui.history.fragment.historydetail;

import dagger.internal.Factory;

public final class HistoryDetailPresenter_Factory implements Factory<HistoryDetailPresenter> {
  @Override
  public HistoryDetailPresenter get() {
    // Builds a new presenter on each call; only the factory is shared.
    return new HistoryDetailPresenter();
  }

  public static HistoryDetailPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Class initialization builds INSTANCE once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final HistoryDetailPresenter_Factory INSTANCE = new HistoryDetailPresenter_Factory();
  }
}
