/*
 * Concrete Payoo presenter built by injection with a DataManager; it adds no behavior.
 */
package vn.lordarel.cashiers.ui.payoo

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager

class PayooPresenter @Inject constructor(private val dataManager: DataManager) :
    PayooContract.Presenter()
