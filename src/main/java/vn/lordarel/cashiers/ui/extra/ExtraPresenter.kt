/*
 * Injectable presenter for the extra screen that adds nothing to its base.
 */
package vn.lordarel.cashiers.ui.extra

import javax.inject.Inject
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ExtraPresenter @Inject constructor() : ExtraContract.Presenter()
