/*
 * Shows an integer between two arrow buttons and steps it down or up by one, wrapping from either
 * bound to the other. setValueRange must run before any click or setValue, because the bounds and
 * current value sit in notNull delegates that throw until they are assigned. Each step updates the
 * text view and then fires the picker's own click listener so a host can read value.
 */
package mobi.quasatec.ui.tv_controller.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat

import arrowpicker.DecreaseFocusListener
import arrowpicker.IncreaseFocusListener

import kotlin.properties.Delegates

import mobil.zona.R

class SimpleArrowPicker(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs){

    var decreaseButton:AppCompatImageButton
    var increaseButton:AppCompatImageButton
    private var valueTextView:TextView
    var currentValue by Delegates.notNull<Int>()
    private var maxValue by Delegates.notNull<Int>()
    private var minValue by Delegates.notNull<Int>()
    var listener: OnClickListener?=null

    init {
        View.inflate(context, R.layout.simple_arrow_picker,this)
        decreaseButton = findViewById(R.id.decrease_button)
        increaseButton = findViewById(R.id.increase_button)
        valueTextView = findViewById(R.id.value_text_view)

        // Method references route each button's click into the stepping logic below.
        decreaseButton.setOnClickListener(::onDecreaseClick)
        increaseButton.setOnClickListener(::onIncreaseClick)
        decreaseButton.onFocusChangeListener= DecreaseFocusListener
        increaseButton.onFocusChangeListener= IncreaseFocusListener

    }

    // Wraps around to the opposite bound when the edge of the range is reached
    private fun onDecreaseClick(v: View) {
        currentValue = if(currentValue != minValue) currentValue.minus(1) else maxValue
        valueTextView.text = currentValue.toString()
        // callOnClick runs the listener set through setOnClickListener on the picker itself, only
        // after the new value is shown.
        callOnClick()
    }

    private fun onIncreaseClick(v: View) {
        // Example: with range 1..5, a value of 5 wraps to 1, while 3 becomes 4.
        currentValue = if(currentValue != maxValue) currentValue.plus(1) else minValue
        valueTextView.text = currentValue.toString()
        callOnClick()
    }

    val value:Int
        get() = currentValue

    val valueMax:Int
        get() = maxValue

    fun setValueRange(startValue:Int, newMinValue:Int, newMaxValue:Int){
        // Needs min strictly below max and a start inside the inclusive range: (3, 1, 5) passes,
        // while (1, 5, 5) throws and leaves every field unchanged.
        if((newMinValue < newMaxValue) && startValue in newMinValue..newMaxValue){
            currentValue = startValue
            valueTextView.text = currentValue.toString()
            minValue = newMinValue
            maxValue = newMaxValue
        }
        else {
            throw IllegalArgumentException("startValue must be more than ${newMinValue-1} and less than ${newMaxValue+1}, mainValue must be more than maxValue  ")
        }
    }

    fun setValue(value:Int){
        // The range is inclusive, so both bounds are accepted.
        if(value in minValue..maxValue){
            currentValue = value
            valueTextView.text=value.toString()
        }else{
            throw IllegalArgumentException("value must be more than ${minValue-1} and less than ${maxValue+1} ")
        }
    }


}
