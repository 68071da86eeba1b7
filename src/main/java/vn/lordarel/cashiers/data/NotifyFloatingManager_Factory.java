/*
 * Creates a NotifyFloatingManager from a Context taken from the stored provider.
 */
package vn.lordarel.cashiers.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotifyFloatingManager_Factory implements Factory<NotifyFloatingManager> {
  private final Provider<Context> contextProvider;

  public NotifyFloatingManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotifyFloatingManager get() {
    // A new manager is built on each call, and the Context provider is asked at that moment, not
    // when the factory is made.
    return new NotifyFloatingManager(contextProvider.get());
  }

  public static NotifyFloatingManager_Factory create(Provider<Context> contextProvider) {
    return new NotifyFloatingManager_Factory(contextProvider);
  }
}
