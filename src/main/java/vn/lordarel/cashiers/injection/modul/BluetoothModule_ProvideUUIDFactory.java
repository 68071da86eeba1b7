/*
 * Supplies the module's UUID and fails fast when the module returns null.
 */
package vn.lordarel.cashiers.injection.modul;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

public final class BluetoothModule_ProvideUUIDFactory implements Factory<UUID> {
  private final BluetoothModule module;

  public BluetoothModule_ProvideUUIDFactory(BluetoothModule module) {
    this.module = module;
  }

  @Override
  public UUID get() {
    // A null from provideUUID throws NullPointerException with this message instead of being
    // handed to the consumer.
    return Preconditions.checkNotNull(module.provideUUID(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BluetoothModule_ProvideUUIDFactory create(BluetoothModule module) {
    return new BluetoothModule_ProvideUUIDFactory(module);
  }

  /**
   * Same check for callers holding a module instance rather than a factory.
   */
  public static UUID proxyProvideUUID(BluetoothModule instance) {
    return Preconditions.checkNotNull(instance.provideUUID(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
