/*
 * Creates one ValueSuggestionAdapter per get() call around the Activity its provider returns;
 * create only forwards to the constructor.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValueSuggestionAdapter_Factory implements Factory<ValueSuggestionAdapter> {
  private final Provider<Activity> activityProvider;

  public ValueSuggestionAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ValueSuggestionAdapter get() {
    // The provider is queried here rather than at construction, so the Activity need not exist
    // until an adapter is actually requested.
    return new ValueSuggestionAdapter(activityProvider.get());
  }

  public static ValueSuggestionAdapter_Factory create(Provider<Activity> activityProvider) {
    return new ValueSuggestionAdapter_Factory(activityProvider);
  }
}
