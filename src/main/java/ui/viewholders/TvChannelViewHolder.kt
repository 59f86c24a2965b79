/*
 * Holds the views of one TV channel row along with callbacks for a row click and a checkbox
 * change, and hands itself to the click and check listeners when it is created.
 */
package ui.viewholders

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import mobi.quasatec.data.database.models.tvs.TvChannel

import mobil.zona.R

import app.profile.DeleteFavoriteCheckListener
import app.ui.actions.ControllerClickListener

class TvChannelViewHolder(
    view: View,
    val onItemClicked: (channel: TvChannel, position: Int) -> Unit,
    val onCheckBoxed: (channel: TvChannel, isChecked: Boolean, position: Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    
    val logoImage: ImageView = view.findViewById(R.id.label_tv_image_view)
    val titleText: TextView = view.findViewById(R.id.title_tv_show)
    val checkBox: CheckBox = view.findViewById(R.id.checkboxTv)
    
    /**
     * Reading channel before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var channel: TvChannel

    init {
        // Listeners are set once per holder rather than on each bind, and they receive the holder
        // itself.
        view.setOnClickListener(ControllerClickListener(this))
        checkBox.setOnCheckedChangeListener(DeleteFavoriteCheckListener(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
