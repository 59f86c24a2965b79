package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import mobil.zona.R

class StringQueryAdapter(
    private val onItemClicked: (String) -> Unit,
    private val onDeleteItem: (String) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning items does not notify the adapter, so the caller has to trigger a refresh.
     */
    var items: List<String> = listOf()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_string_query, parent, false)
        return StringViewHolder(root, onItemClicked, onDeleteItem)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as StringViewHolder).bindItems(items[position])


    class StringViewHolder(
        itemView: View,
        onItemClicked: (String) -> Unit,
        val onDeleteItem: (String) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var currentString: String
        private val nameView = itemView.findViewById<TextView>(R.id.string_name)
        private val deleteButton = itemView.findViewById<AppCompatImageView>(R.id.deleteStringBtn)

        // The listeners are set once and read currentString at click time, so a recycled holder
        // reports its latest bound item. bindItems must run before any click, or the lateinit
        // access throws.
        init {
            itemView.setOnClickListener { onItemClicked(currentString) }
            deleteButton.setOnClickListener { onDeleteItem(currentString) }
        }


        fun bindItems(item: String) {
            deleteButton.visibility = View.VISIBLE
            currentString = item
            nameView.text = item
        }

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
