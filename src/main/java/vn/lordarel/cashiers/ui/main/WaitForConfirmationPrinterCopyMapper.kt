/*
 * RxJava map step that fans a list of print items out to every printer each item names. The input
 * is copied into a new list, and four per-slot buckets collect data-class copies whose printer is
 * replaced by that slot's value. The buckets are then appended after the unchanged originals.
 * Copies are new objects, so the input list and its items are not modified.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.WaitForConfirmation

/**
 * Expands each item into one entry per extra printer set on it.
 */
object WaitForConfirmationPrinterCopyMapper :
    Function<List<WaitForConfirmation>, List<WaitForConfirmation>>
{
    override fun apply(it: List<WaitForConfirmation>): List<WaitForConfirmation>
    {
        // Originals come first, then copies grouped by printer slot in the order second, 3, 4, 5.
        // For example, an item with secondPrinter and printer4 set yields 3 entries: the original,
        // a second-printer copy and a printer4 copy.
        val mutableData = it.toMutableList()
        // Each bucket keeps input order, e.g. items A and B that both have printer3 give A's copy
        // before B's.
        val secondPrinter = ArrayList<WaitForConfirmation>()
        val printer3 = ArrayList<WaitForConfirmation>()
        val printer4 = ArrayList<WaitForConfirmation>()
        val printer5 = ArrayList<WaitForConfirmation>()
        // Each extra printer set on an item adds a flagged copy of the item routed to that printer
        for (d in it)
        {
            // Null and empty both count as no printer, so such a slot adds no copy.
            if (!d.secondPrinter.isNullOrEmpty())
            {
                // isCopy marks the duplicate; printer is overwritten so each copy is routed to its
                // own printer.
                secondPrinter.add(d.copy(printer = d.secondPrinter, isPrinterSecond = true))
            }
            if (!d.printer3.isNullOrEmpty())
            {
                // Copies for slots 3, 4 and 5 also get isPrinterSecond = true, so that flag is set
                // on every extra-printer copy, not only on second-printer ones.
                printer3.add(d.copy(printer = d.printer3, isPrinterSecond = true))
            }
            if (!d.printer4.isNullOrEmpty())
            {
                printer4.add(d.copy(printer = d.printer4, isPrinterSecond = true))
            }
            if (!d.printer5.isNullOrEmpty())
            {
                printer5.add(d.copy(printer = d.printer5, isPrinterSecond = true))
            }
        }
        if (secondPrinter.isNotEmpty())
        {
            mutableData.addAll(secondPrinter)
        }
        if (printer3.isNotEmpty())
        {
            mutableData.addAll(printer3)
        }
        if (printer4.isNotEmpty())
        {
            mutableData.addAll(printer4)
        }
        if (printer5.isNotEmpty())
        {
            mutableData.addAll(printer5)
        }
        // A new list is returned even when no item has extra printers, e.g. two items with none
        // give a two-item list holding the same objects.
        return mutableData
    }
}
