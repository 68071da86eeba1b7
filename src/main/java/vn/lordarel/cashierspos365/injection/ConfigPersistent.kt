package vn.lordarel.cashierspos365.injection

import javax.inject.Scope

/**
 * Annotation indicating that the lifetime of an object should match to that of configuration
 * changes (see [vn.lordarel.cashierspos365.injection.component.ConfigPersistentComponent]).
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ConfigPersistent
