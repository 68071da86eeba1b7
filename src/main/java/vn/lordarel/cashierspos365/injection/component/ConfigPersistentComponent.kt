package vn.lordarel.cashierspos365.injection.component

import dagger.Component
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.injection.modul.ActivityModule

/**
 * A component whose lifetime is bound to the [ConfigPersistent] scope.
 */
@ConfigPersistent
@Component(dependencies = [ApplicationComponent::class])
interface ConfigPersistentComponent {

    /**
     * Creates the per-activity subcomponent; the given module supplies the Activity that its
     * PerActivity bindings return.
     */
    fun activityComponent(activityModule: ActivityModule): ActivityComponent

}
