package vn.lordarel.cashiers.ui.main.fragment.setting

/**
 * The save listener of the point calculation dialog, under the name its result callback uses.
 */
internal typealias PointCalculationSaveHandler = PointCalculationSaveListener
