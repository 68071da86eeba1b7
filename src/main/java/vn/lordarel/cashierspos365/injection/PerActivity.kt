package vn.lordarel.cashierspos365.injection

import javax.inject.Scope

/**
 * Annotation indicating that the lifetime of an object should match to that of
 * an Activity (see [vn.lordarel.cashierspos365.injection.component.ActivityComponent]).
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
