package vn.lordarel.cashierspos365.injection

import javax.inject.Qualifier

/**
 * A type of Context that should be used when the lifetime of the object being created matches
 * that of an Activity instance.
 *
 * See [ApplicationContext] for more information.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityContext
