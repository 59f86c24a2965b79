/*
 * Lists suggested movies, showing each name with the part that matches the current query in bold
 * and the year beside it. Callers set movies and query and then trigger a rebind. Binding asks
 * StringMatcher to split the name and reads back the two pieces it holds. Each holder stores its
 * bound movie and gets a ClickDispatcher built from itself and onItemClicked.
 */
package app.ui.filter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import app.analytics.StringMatcher
import app.ui.adapters.MultiFocusListener
import app.ui.listeners.ClickDispatcher

class MovieSuggestAdapter(private val onItemClicked: (movie: Movie) -> Unit)
  : RecyclerView.Adapter<MovieSuggestAdapter.MovieSuggestViewHolder>() {

  var movies: List<Movie> = emptyList()

  /**
   * Assigned when the adapter is attached; reading it earlier throws because it is lateinit.
   */
  lateinit var recyclerView: RecyclerView

  var query: String = ""

  override fun getItemCount(): Int = movies.size

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    this.recyclerView = recyclerView
    super.onAttachedToRecyclerView(recyclerView)
  }

  override fun onBindViewHolder(holder: MovieSuggestViewHolder, position: Int) {
    val movie = movies[position]
    holder.movie = movie
    val movieName = movie.name
    // Splits the name into the part matching the query and the remainder
    StringMatcher.matcher(query, movieName)
    // The two parts are read back from StringMatcher, so the matcher call for this name must come
    // before these reads.
    val matchedPart = StringMatcher.matchedPart
    val restPart = StringMatcher.restPart
    // The matching part is shown in bold
    holder.nameView.text = try {
      val builder = SpannableStringBuilder()
      // On a fresh builder this is 0, so the bold span covers exactly the matched part and the
      // rest is appended outside it.
      val start = builder.length
      builder.append(matchedPart)
      builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      builder.append(restPart)
    } catch (e: Exception) {
      Log.e("Suggest adapter", "Spannable error")
      e.printStackTrace()
      // If building the spans throws, the row shows the plain name with no bold.
      SpannableStringBuilder().append(movieName)
    }
    holder.yearView.text = movie.year
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieSuggestViewHolder {
    return MovieSuggestViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_tv_suggest, parent, false),
        onItemClicked)
  }

  inner class MovieSuggestViewHolder(view: View, onItemClicked: (movie: Movie) -> Unit)
    : RecyclerView.ViewHolder(view) {

    val focusView: View = view.findViewById(R.id.view_show_focus)
    val nameView: TextView = view.findViewById(R.id.movie_name)
    val yearView: TextView = view.findViewById(R.id.movie_year)

    var movie: Movie? = null

    init {
      view.setOnClickListener(ClickDispatcher(this, onItemClicked))
      view.onFocusChangeListener = MultiFocusListener(this, this@MovieSuggestAdapter)
    }
  }
}
