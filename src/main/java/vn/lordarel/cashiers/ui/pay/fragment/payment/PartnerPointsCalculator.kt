/*
 * Computes loyalty points for an order: each line's price times quantity is divided by
 * settings.valueToPoint, and the results are summed.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Settings

class PartnerPointsCalculator(private val jsonContent: JsonContent) : Function<Settings, Double> {
    override fun apply(settings: Settings): Double {
        val exclusivePromotionSettingValue = settings.excludeOrderDiscount
        val orderDiscountValue = jsonContent.discountValue

        var pointsValue = 0.0
        // If the settings exclude discounted orders and the order has a discount, no points are
        // earned and the result is 0.0.
        if (!(exclusivePromotionSettingValue && orderDiscountValue > 0)) {
            jsonContent.orderDetails.forEach {
                val discountProduct = it.discountRatio > 0
                val isExclusion = settings.excludeProductDiscount
                // Lines that carry a product discount are skipped only when excludeProductDiscount
                // is set. For example, price 50000, quantity 2 and valueToPoint 10000 add 10
                // points.
                if (!(discountProduct && isExclusion)) {
                    pointsValue += (it.price * it.quantity) / settings.valueToPoint
                }
            }
        }
        return pointsValue
    }
}
