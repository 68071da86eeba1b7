/*
 * Compares the code given at construction with the product's largeUnitCode. For example, with the
 * code "T2" and largeUnitCode "T2", price becomes priceLargeUnit and isLargeUnit becomes true.
 * Mapping the same product twice leaves the same values.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Product

/**
 * When the looked-up code is the large-unit code, the product is switched to large-unit pricing.
 */
internal class LargeUnitPriceMapper(val productCode: String) : Function<Product, Product> {
    override fun apply(it: Product): Product {
        // Mutates and returns the same instance; other codes pass through unchanged.
        if (productCode == it.largeUnitCode) {
            it.isLargeUnit = true
            it.price = it.priceLargeUnit
        }
        return it
    }
}
