/*
 * First-in-first-out queue that works on the caller's own mutable list without copying it, so
 * outside changes to that list show up here.
 */
package vn.lordarel.cashiers.util.algorithm

class Queue<T>(list:MutableList<T>) {
    var items: MutableList<T> = list

    val isEmpty: Boolean
        get() = items.isEmpty()

    fun count(): Int {
        return items.size
    }

    override fun toString(): String {
        return items.toString()
    }

    fun enqueue(element: T) {
        items.add(element)
    }

    fun dequeue(): T? {
        if (this.isEmpty)
            return null
        else
            return items.removeAt(0)
    }

    /**
     * Unlike dequeue, peek has no empty check and throws on an empty queue.
     */
    fun peek(): T {
        return items[0]
    }

}
