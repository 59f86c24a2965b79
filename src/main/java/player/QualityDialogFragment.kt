/*
 * Shows a list of streams to pick a quality from and returns the pick to the target controller.
 * The two-argument constructor packs the streams and the current stream into the argument bundle.
 * onCreateView reads them back, builds a StreamAdapter and fills it with the list. A click sends
 * the chosen stream and its index through targetController's onActivityResult with RESULT_OK.
 */
package player

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ea.StreamAdapter
import app.ui.base.BaseMvpFragment
import mobi.quasatec.Application
import mobi.quasatec.data.model.StreamInfo
import mobil.zona.R
import java.io.Serializable

class QualityDialogFragment : BaseMvpFragment {
    lateinit var recyclerView: RecyclerView
    lateinit var list: Array<StreamInfo>

    constructor() : super()

    var currentStream: StreamInfo? = null

    constructor(streams: Array<StreamInfo>, currentStream: StreamInfo) : super(Bundle().apply {
        putSerializable("LIST_KEY", streams as Serializable)
        // The current stream is stored inside a one-element array, and onCreateView takes element
        // 0.
        putSerializable("CURRENT_STREAM", arrayOf(currentStream) as Serializable)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        this.list = (args.getSerializable("LIST_KEY") as Array<*>?)?.toList()?.filterIsInstance<StreamInfo>()?.toTypedArray() ?: emptyArray()
        // Needs arguments from the two-argument constructor: without a current stream, taking
        // element 0 of an empty list throws.
        this.currentStream = ((args.getSerializable("CURRENT_STREAM") as Array<*>?)?.toList() ?: emptyList()).filterIsInstance<StreamInfo>()[0]

        return inflater.inflate(R.layout.view_controller_quality_player, container, false).apply {
            recyclerView = findViewById(R.id.list_settings)
            // With no current stream, no adapter is created and the list stays empty.
            adapter = currentStream?.let { StreamAdapter(it) { stream ->
                val intent = Intent()
                intent.putExtra(
                    "SELECTED_QUALITY_BUNDLE",
                    arrayOf(stream) as Serializable
                )
                intent.putExtra(
                    "SELECTED_QUALITY_INDEX",
                    list.indexOf(listOf(stream).first())
                )
                targetController?.onActivityResult(
                    214421,
                    RESULT_OK,
                    intent
                )
            } }?.apply {
                recyclerView.adapter = this
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.setHasFixedSize(true)
                // The list is assigned after the adapter is attached, so notifyDataSetChanged is
                // needed to show it.
                this.streams = this@QualityDialogFragment.list.toList()
                this.notifyDataSetChanged()

                Log.d("SPLASH_INSTALL", "array size = "+streams.size)
            }
        }
    }

    override fun initDependencies() {
        Application.requireComponent()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    var adapter: StreamAdapter? = null
}
