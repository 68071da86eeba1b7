package vn.lordarel.cashiers.ui.main.fragment.setting

/**
 * The result callback of the point calculation save: it sends the two discount-exclusion settings
 * after the conversion rate, then stores the session once.
 */
internal typealias PointCalculationUpdateCallback = PointCalculationRateResultCallback
