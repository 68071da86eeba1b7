/*
 * Fills the event bus field of an UnauthorisedInterceptor that already exists: injectMembers takes
 * an EventBus from the held provider and passes it to the static injectEventBus, which assigns the
 * field.
 */
package vn.lordarel.cashiers.data.remote;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UnauthorisedInterceptor_MembersInjector implements MembersInjector<UnauthorisedInterceptor> {
  private final Provider<EventBus> eventBusProvider;

  public UnauthorisedInterceptor_MembersInjector(Provider<EventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<UnauthorisedInterceptor> create(
      Provider<EventBus> eventBusProvider) {
    return new UnauthorisedInterceptor_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(UnauthorisedInterceptor instance) {
    // The provider is asked again on every call, so each instance gets whatever it returns at that
    // moment.
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectEventBus(UnauthorisedInterceptor instance, EventBus eventBus) {
    // Direct assignment, so the field cannot be private.
    instance.eventBus = eventBus;
  }
}
