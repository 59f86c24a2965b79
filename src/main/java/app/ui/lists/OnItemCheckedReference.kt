package app.ui.lists

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl
import mobi.quasatec.data.database.models.tvs.TvChannel

class OnItemCheckedReference(receiver: TvChannelAdapter) :
    FunctionReferenceImpl(3, receiver, TvChannelAdapter::class.java, "onItemChecked", "onItemChecked(Lmobi/quasatec/data/database/models/tvs/TvChannel;ZI)V", 0),
    Function3<TvChannel, Boolean, Int, Unit> {
    
    override fun invoke(channel: TvChannel, isChecked: Boolean, position: Int) {
        val adapter = receiver as TvChannelAdapter
        adapter.checkedStates[position] = isChecked
        adapter.onCheckBoxed(channel, isChecked)
    }
}
