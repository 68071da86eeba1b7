/*
 * No-argument callback that does nothing; one shared instance serves every use.
 */
package vn.lordarel.cashierspos365.ui.basic

internal object NoOpAction : Function0<kotlin.Unit>{
    override fun invoke() {
    }
}
