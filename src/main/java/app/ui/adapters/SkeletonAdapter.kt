/*
 * Fills a RecyclerView with countItems copies of skeletonLayout. Binding does nothing, so every
 * row looks exactly like its layout resource.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class SkeletonAdapter(val countItems: Int, @LayoutRes val skeletonLayout: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SkeletonViewHolder(
            LayoutInflater.from(parent.context).inflate(skeletonLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    /**
     * A count of zero shows no rows.
     */
    override fun getItemCount() = countItems

    class SkeletonViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
