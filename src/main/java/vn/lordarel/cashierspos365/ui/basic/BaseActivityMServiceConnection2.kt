package vn.lordarel.cashierspos365.ui.basic

import kotlin.jvm.internal.Lambda

/**
 * Each call makes a new ServiceConnection bound to this activity.
 */
class BaseActivityMServiceConnection2(val activity: BaseActivity) : Lambda<BaseActivityMServiceConnection21>(0), Function0<BaseActivityMServiceConnection21> {
    override fun invoke() = BaseActivityMServiceConnection21(this)
}
