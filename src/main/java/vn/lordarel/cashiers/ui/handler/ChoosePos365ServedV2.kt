/*
 * Default methods that bind the views of a product edit dialog to one `Product`: a quantity
 * stepper, a split between cancelled and remaining quantity, price and discount fields, a
 * quick-note autocomplete, unit radio buttons and screen-dependent visibility. Each method writes
 * straight into the `Product` it is given and reports changes through the caller's lambdas. Price
 * and discount are linked: a price edit recomputes `discountRatio` from
 * `basePriceCustomAndTopping`, and a discount edit recomputes the price through `changePrice`.
 * Several text watchers are attached only while their field has focus, so text set from code does
 * not run them.
 */
package vn.lordarel.cashiers.ui.handler

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.RadioButton
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.roundDownPercent
import vn.lordarel.cashiers.util.extension.roundUpPercent

interface ChoosePos365ServedV2 {

    fun setupActionQuantityView(
        isReturnHistory: Boolean,
        isHandlerHistoryNow: Boolean,
        product: Product,
        btnDescending: View?,
        etCount: EditText?,
        btnAscending: View?,
        actionStateEditCount: () -> Unit,
        actionCancelOrderDialog: () -> Unit,
        actionReduceQty: (oldProduct: Product, newProduct: Product) -> Unit
    ) {
        // The step that both buttons add or subtract. It is read once, when the views are set up.
        var quantityWhenChooseProduct = product.quantityWhenChooseProduct
        val textCountWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Keeps the caret at the end of the text after every change.
                etCount?.setSelection(s.length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty or non-numeric text becomes 0.0. For example "2.5" gives 2.5, while "" and
                // "abc" both give 0.0.
                val value: Double = if (s.isNotEmpty()) {
                    try {
                        s.toString().toDouble()
                    } catch (ex: NumberFormatException) {
                        0.0
                    }
                } else {
                    0.0
                }
                product.quantity = value

                actionStateEditCount?.invoke()

            }
        }

        btnDescending?.setOnClickListener {
            // When a history entry is being returned, the minus button opens the cancel dialog
            // instead of changing the quantity.
            if (isHandlerHistoryNow && isReturnHistory) {
                actionCancelOrderDialog()
            } else {
                // Turning focusability off makes the field lose focus, so the focus listener
                // removes the watcher. The `setText` below then does not feed back into
                // `product.quantity`.
                etCount?.isFocusable = false
                // Example with a step of 1: a quantity of 3 becomes 2, and a quantity of 0.5
                // becomes 0.0. The copy is taken before the change, so the callback receives the
                // quantity before and after.
                if (product.quantity > 0) {
                    //update tam qty mới để gán lại khi xử lý xoá
                    val oldProduct = product.copy()
                    // The result stops at zero when the quantity is smaller than the step.
                    product.quantity = if (product.quantity > quantityWhenChooseProduct) product.quantity - quantityWhenChooseProduct else 0.0
                    actionReduceQty.invoke(oldProduct, product)
                } else {
                    // At zero quantity the minus button asks to cancel instead of going negative.
                    actionCancelOrderDialog?.invoke()
                }
                etCount?.setText(product.quantityDisplay)
                actionStateEditCount?.invoke()
            }
        }

        // The field starts out non-focusable. The touch listener below makes it focusable only
        // once the user touches it. It is disabled entirely for return history.
        etCount?.isFocusable = false
        etCount?.isEnabled = !isReturnHistory
        etCount?.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                etCount.addTextChangedListener(textCountWatcher)
            } else {
                etCount.removeTextChangedListener(textCountWatcher)
            }
        }

        etCount?.setOnTouchListener(View.OnTouchListener { v: View, _ ->
            v.isFocusableInTouchMode = true
            // Returning false lets the normal touch handling go on to give focus and place the
            // caret.
            return@OnTouchListener false
        })
        etCount?.setText(product.quantityDisplay)

        // The plus button has no upper limit; it adds one step per click.
        btnAscending?.setOnClickListener {
            etCount?.isFocusable = false
            product.quantity += quantityWhenChooseProduct
            etCount?.setText(product.quantityDisplay)
            actionStateEditCount?.invoke()
        }
    }

    fun setupActionQuantityRemaining(
        isDelete: Boolean,
        valueRemainingDefault: Double,
        product: Product,
        btnDescending: View?,
        etCancelCount: EditText?,
        btnAscending: View?,
        tvQtyRemaining: TextView?,
        actionStateEditCount: ((cancel: Double, current: Double) -> Unit)
    ) {
        // `firstValue` is the cancelled amount and `secondsValue` is what remains. Both are
        // written only by `handle`, which floors each at 0. Example with quantity 5: `handle(2)`
        // gives cancelled 2 and remaining 3.
        var firstValue = 0.0
        var secondsValue = 0.0
        //fixed the negative value, out of order quantity
        val handle = { value: Double, fromText: Boolean ->
            firstValue = if (value <= 0) 0.0 else value
            secondsValue = if ((product.quantity - firstValue) <= 0) 0.0 else product.quantity - firstValue
            if (fromText.not()) {
                // Called with `fromText` false, so the field is written only when the value did
                // not come from typing into it. This avoids rewriting the text the user is
                // editing.
                etCancelCount?.setText("${formatQuantity(firstValue)}")
            }
            tvQtyRemaining?.setText("${formatQuantity(secondsValue)}")

            actionStateEditCount?.invoke(firstValue, secondsValue)
        }
        val textChangeListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                etCancelCount?.setSelection(s.length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Typed values are clamped to [0, quantity]. With quantity 5, "7" gives cancelled 5
            // and remaining 0; "-1", "" and "x" all give 0.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    handle.invoke(0.0, true)
                } else {
                    try {
                        val value = s.toString().toDouble()
                        if (value <= 0) {
                            handle.invoke(0.0, true)
                        } else {
                            if (value >= product.quantity) {
                                handle.invoke(product.quantity, true)
                            } else {
                                handle.invoke(value, true)
                            }
                        }
                    } catch (ex: NumberFormatException) {
                        handle.invoke(0.0, true)
                    }
                }

            }
        }

        // Same focus handling as the quantity field: the watcher runs only while the user is
        // editing.
        etCancelCount?.isFocusable = false
        etCancelCount?.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                etCancelCount.addTextChangedListener(textChangeListener)
            } else {
                etCancelCount.removeTextChangedListener(textChangeListener)
            }
        }

        etCancelCount?.setOnTouchListener(View.OnTouchListener { v: View, _ ->
            v.isFocusableInTouchMode = true
            return@OnTouchListener false
        })


        btnDescending?.setOnClickListener {
            // Steps by 1 regardless of the product's step. A value of 0.5 goes to -0.5, which
            // `handle` floors to 0.
            if (firstValue > 0) {
                handle(firstValue - 1, false)
            }
        }
        btnAscending?.setOnClickListener {
            // Only allowed while something remains. The cap keeps a fractional quantity reachable:
            // with quantity 2.5 and 2 cancelled, one click gives 2.5, not 3.
            if (secondsValue > 0) {
                handle(minOf(firstValue + 1, product.quantity), false)
            }
        }
        // Sets the starting state and fills both views. For a delete the whole quantity is
        // cancelled and nothing remains; otherwise `valueRemainingDefault` is used as the
        // cancelled amount.
        handle.invoke(if (isDelete) product.quantity else valueRemainingDefault, false)

    }

    fun setupPrice(product: Product, price: EditText? = null) {
        // Places the caret at the end before the watcher is attached.
        price?.setSelection(price.text.length)

        price?.addTextChangedListener(NumberTextWatcher(price) { textDisplay ->
            val priceDisplay = if (textDisplay.isEmpty()) 0.0 else convertTextDecimalToDouble(textDisplay)
            product.price = priceDisplay
            // Price as a percentage of `basePriceCustomAndTopping`, rounded up. The discount is
            // the rest. Example: base 50000 and price 40000 give 80, so `discountRatio` is 20. A
            // price at or above base gives 0, and a price of 0 gives 100.
            val ratio = product.price / product.basePriceCustomAndTopping * 100
            val roundUp = ratio.roundUpPercent()
            when {
                roundUp >= 100 -> product.discountRatio = 0.0
                roundUp <= 0 -> product.discountRatio = 100.0
                else -> product.discountRatio = 100 - roundUp
            }
        })
    }

    fun setupQuickNote(context: Context, product: Product, note: MultiAutoCompleteTextView?, quickNote: View? = null) {
        quickNote?.visibility = View.GONE
        // Splits on commas and drops empty pieces, so "a,,b," gives [a, b]. With no notes the
        // button stays hidden and no adapter is set.
        val quickNotes = product.orderQuickNotes.split(",").run {
            val result = mutableListOf<String>()
            forEach {
                if (it.isNotEmpty()) result.add(it)
            }
            result
        }
        if (quickNotes.isEmpty()) return
        quickNote?.visibility = View.VISIBLE
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, quickNotes)
        note?.setAdapter(adapter)
        // The comma tokenizer lets several notes go in one field, each separated by commas. A
        // threshold of 1 shows suggestions after one typed character.
        note?.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        note?.threshold = 1
    }

    fun setupDisplayExpandedDialog(product: Product, dataManager: DataManager,
                                   price: View?, discount: View?,
                                   quantity: View?, description: View?,
                                   layoutTime: View?,
                                   btnTimeStartView: Button?, btnDateStartView: Button?,
                                   btnTimeEndView: Button?, btnDateEndView: Button?
    ) {
        // `handlerTypeScreen` receives three blocks. The first applies the price setting and timer
        // details, the second disables price and hides discount and time, and the third does
        // nothing.
        dataManager.handlerTypeScreen({

            price?.isEnabled = true
            // The discount view is shown only when the price may be changed, since the two fields
            // drive each other.
            if (dataManager.getSettingAllowChangePrice()) {
                price?.isEnabled = true
                discount?.visibility = View.VISIBLE
            } else {
                price?.isEnabled = false
                discount?.visibility = View.GONE
            }
            // The start and end buttons show the `checkin` and `checkout` times only for timer
            // products. The end buttons accept input only when `stopTimer` is set.
            if (product.isTimer) {
                btnTimeStartView?.text = convertTimeZoneToHourString(product.checkin)
                btnDateStartView?.text = convertTimeZoneToDateString(product.checkin)
                btnTimeEndView?.text = convertTimeZoneToHourString(product.checkout)
                btnDateEndView?.text = convertTimeZoneToDateString(product.checkout)
            }
            layoutTime?.visibility = if (product.isTimer) View.VISIBLE else View.GONE
            btnTimeEndView?.isEnabled = product.stopTimer
            btnDateEndView?.isEnabled = product.stopTimer
        }, {
            price?.isEnabled = false
            discount?.visibility = View.GONE
            layoutTime?.visibility = View.GONE

        }, {})


        // Applied after and apart from the screen branches. Timer products never show quantity or
        // description.
        quantity?.visibility = if (product.isTimer) View.GONE else View.VISIBLE
        description?.visibility = if (product.isTimer) View.GONE else View.VISIBLE
    }

    fun setUnit(product: Product, dataManager: DataManager, priceBookId: String?, layoutUnit: View?, unit: RadioButton?, largeUnit: RadioButton?, price: EditText?, discount: EditText?) {

        // Local copies that the unit listener reads. The price-book lookup below may replace them
        // after this method returns, so a later unit switch uses the looked-up prices.
        var unitPrice = product.unitPrice
        var priceLargeUnit = product.priceLargeUnit

        // Only a non-empty price book other than "0" triggers the lookup. The query runs on the io
        // scheduler and its result is delivered on the main thread.
        if (!priceBookId.isNullOrEmpty() && priceBookId != "0") {
            dataManager.productPrice(priceBookId, product.safeId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {

                            },
                            onComplete = {

                            },
                            onNext = {
                                unitPrice = it.price
                                priceLargeUnit = it.priceLargeUnit
                            }
                    )
        }


        unit?.text = product.unit
        largeUnit?.text = product.largeUnit
        // Without a large unit the unit choice is hidden and no listener is set.
        if (product.largeUnit.isEmpty()) {
            layoutUnit?.visibility = View.GONE
        } else {
            layoutUnit?.visibility = View.VISIBLE
            unit?.isChecked = product.isLargeUnit.not()
            largeUnit?.isChecked = product.isLargeUnit
            // Only the small-unit button has a listener. Its unchecked state means the large unit
            // was chosen.
            unit?.setOnCheckedChangeListener { compoundButton, isCheck ->
                product.isLargeUnit = isCheck.not()
                product.updateTotalTopping()
                // New price is the chosen unit price plus toppings. Example: unit price 20000 with
                // 5000 of toppings gives 25000. The discount text is reset to "0" and
                // `changePrice` recomputes the ratio.
                product.price = if (product.isLargeUnit) priceLargeUnit + product.totalTopping else unitPrice + product.totalTopping
                discount?.setText("0")
                changePrice(product, price, product.price)
            }
        }
    }

    fun changePrice(product: Product, priceView: EditText?, newValue: Double) {

        // Negative results are floored at 0 before being shown and stored.
        val denominator = if (newValue > 0) newValue else 0.0
        priceView?.setText(denominator.numberFormat())

        product.price = denominator
        // Same ratio rule as `setupPrice`. Example: base 50000 and new price 45000 give 90, so
        // `discountRatio` is 10.
        val numeratorToCalculate = product.price / product.basePriceCustomAndTopping * 100
        val number = numeratorToCalculate.roundUpPercent()
        when {
            number >= 100 -> product.discountRatio = 0.0
            number <= 0 -> product.discountRatio = 100.0
            else -> product.discountRatio = 100 - number
        }
    }

    fun setupDiscount(product: Product, vnd: RadioButton?, percent: RadioButton?, discount: EditText?, price: EditText?) {

        if (discount != null) {
            // In this overload the mode starts as amount whatever the radio buttons show. It
            // changes only through the `vnd` listener.
            var mIsChecked = true //if true vnd, else percent

            // The field is pre-filled only when a discount exists.
            if (product.discountRatio > 0) {
                discount.setText("${product.discountRatio.numberFormat()}")
            }
            discount.setSelection(discount.text.length)
            // In percent mode the rate applies to `basePriceCustom`, but it is subtracted from
            // `basePriceCustomAndTopping`. Example: base 40000, base with toppings 50000 and 10%
            // give 4000 off, so the price is 46000. This overload writes only the price field; a
            // result of zero or below shows "0".
            val doActionData = { textDisplay: String ->
                var discountValueDisplay: Double = if (textDisplay.isEmpty()) 0.0 else convertTextDecimalToDouble(textDisplay)
                if (mIsChecked.not()) {
                    discountValueDisplay = discountValueDisplay * product.basePriceCustom / 100
                }
                val denominator = product.basePriceCustomAndTopping - discountValueDisplay
                if (denominator > 0) {
                    price?.setText(denominator.numberFormat())
                } else {
                    price?.setText("0")
                }
            }

            discount.addTextChangedListener(NumberTextWatcher(discount) { textDisplay ->
                doActionData.invoke(textDisplay)
            })


            // Toggling the mode re-applies the current text under the new mode.
            vnd?.setOnCheckedChangeListener { _, isCheck ->
                mIsChecked = isCheck
                doActionData.invoke(discount.text.toString())
            }
        }
    }

    fun setupDiscount(
        product: Product,
        vnd: RadioButton?,
        percent: RadioButton?,
        imgTypeReducePrice: ImageView?,
        discount: EditText?,
        price: EditText?,
        titleDiscount: TextView?
    ) {

        if (discount != null) {
            var mIsChecked = true //if true vnd, else percent

            // The stored ratio is shown rounded down. With no discount, "0" is shown.
            if (product.discountRatio > 0) {
                discount.setText("${product.discountRatio.roundDownPercent().numberFormat()}")
            } else {
                discount.setText("0")
            }
            discount.setSelection(discount.text.length)
            // A missing `vnd` button means percent mode.
            mIsChecked = vnd?.isChecked ?: false

            imgTypeReducePrice?.setImageResource(if (mIsChecked) R.drawable.ic_money_blue_24dp else R.drawable.ic_percent_blue_22dp)
            titleDiscount?.setText(if (mIsChecked) R.string.so_tien_chiet_khau else R.string.ty_le_chiet_khau)

            // Unlike the other overload, the result goes through `changePrice`. That floors it at
            // 0 and also updates `product.price` and `discountRatio`.
            val doActionData = { value: Double ->
                var discountValueDisplay: Double = value
                if (mIsChecked.not()) {
                    discountValueDisplay = discountValueDisplay * product.basePriceCustom / 100
                }
                val denominator = product.basePriceCustomAndTopping - discountValueDisplay
                changePrice(product, price, denominator)
            }

            val tw =
                    TextWatcherDecimal(discount, 11) { value ->
                        doActionData.invoke(value)
                    }
            // The watcher is attached only while focused, so the initial `setText` above does not
            // change the price.
            discount.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                val text = (v as EditText)
                if (hasFocus) {
                    text.addTextChangedListener(tw)
                } else {
                    text.removeTextChangedListener(tw)
                }
            }

            // Updates the icon and title to match the new mode, then re-applies the current
            // discount text under it.
            vnd?.setOnCheckedChangeListener { _, isCheck ->
                mIsChecked = isCheck
                imgTypeReducePrice?.setImageResource(if (mIsChecked) R.drawable.ic_money_blue_24dp else R.drawable.ic_percent_blue_22dp)
                titleDiscount?.setText(if (mIsChecked) R.string.so_tien_chiet_khau else R.string.ty_le_chiet_khau)
                val value = discount.text.toString()
                val valueDisplay: Double = if (value.isEmpty()) 0.0 else convertTextDecimalToDouble(value)
                doActionData.invoke(valueDisplay)
            }
        }
    }
}
