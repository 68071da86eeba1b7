package vn.lordarel.cashierspos365.injection

import javax.inject.Qualifier

/**
 * A type of Context that should be used when the lifetime of the object being created matches
 * that of the Application instance. For objects that are part of a specific scope (such as Activity),
 * favor using [vn.lordarel.cashierspos365.injection.ActivityContext].
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
