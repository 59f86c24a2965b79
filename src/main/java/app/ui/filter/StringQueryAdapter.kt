/*
 * Lists plain query strings for a click handler that takes a string. Binding stores the string on
 * the view holder and shows it in its text view. Each holder gets a ClickDispatcher built from
 * itself and onItemClicked, and a MultiFocusListener built from itself and this adapter.
 */
package app.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobil.zona.R
import app.ui.adapters.MultiFocusListener
import app.ui.listeners.ClickDispatcher

class StringQueryAdapter(private val onItemClicked: (string: String) -> Unit)
  : RecyclerView.Adapter<StringQueryAdapter.StringQueryViewHolder>() {

  /**
   * Replacing the list does not notify the RecyclerView by itself.
   */
  var items: List<String> = emptyList()

  /**
   * Assigned when the adapter is attached; reading it earlier throws because it is lateinit.
   */
  lateinit var recyclerView: RecyclerView

  override fun getItemCount(): Int = items.size

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    this.recyclerView = recyclerView
    super.onAttachedToRecyclerView(recyclerView)
  }

  override fun onBindViewHolder(holder: StringQueryViewHolder, position: Int) {
    val string = items[position]
    holder.selectedString = string
    holder.textView.text = string
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringQueryViewHolder {
    return StringQueryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_tv_string_query, parent, false),
        onItemClicked)
  }

  inner class StringQueryViewHolder(view: View, onItemClicked: (string: String) -> Unit)
    : RecyclerView.ViewHolder(view) {

    val focusView: View = view.findViewById(R.id.view_show_focus)
    val textView: TextView = view.findViewById(R.id.string_name)

    var selectedString: String? = null

    init {
      view.setOnClickListener(ClickDispatcher(this, onItemClicked))
      view.onFocusChangeListener = MultiFocusListener(this, this@StringQueryAdapter)
    }
  }
}
