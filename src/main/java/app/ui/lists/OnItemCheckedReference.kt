/*
 * Records a channel checkbox change by position in the adapter, then forwards the channel and new
 * state to onCheckBoxed.
 */
package app.ui.lists

import kotlin.Function3
import kotlin.jvm.internal.FunctionReferenceImpl
import mobi.quasatec.data.database.models.tvs.TvChannel

class OnItemCheckedReference(private val receiver: TvChannelAdapter) :
    Function3<TvChannel, Boolean, Int, Unit> {
    
    override fun invoke(channel: TvChannel, isChecked: Boolean, position: Int) {
        // The map is updated before the callback runs, so the callback already sees the new state.
        receiver.checkedStates[position] = isChecked
        receiver.onCheckBoxed(channel, isChecked)
    }
}
