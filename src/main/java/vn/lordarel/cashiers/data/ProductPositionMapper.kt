package vn.lordarel.cashiers.data

import io.reactivex.functions.Function

object ProductPositionMapper : Function<List<Int>, HashMap<Int, Int>> {
    override fun apply(t: List<Int>): HashMap<Int, Int> {
        // Maps each product id to its position; a repeated id keeps its last position
        val result = hashMapOf<Int, Int>()
        // For example, ids [7, 3, 7] give {7=2, 3=1}.
        t.forEachIndexed { index, productId ->
            result[productId] = index
        }
        return result
    }
}
