/*
 * Shows the available streams of a title as a horizontal grid to pick from, and hands the choice
 * back to the target controller. The arguments from the two-argument constructor are read back in
 * onCreateView. That method builds a StreamAdapter around the current stream and a
 * QualitySelectedCallback bound to this fragment. The callback later reads list and router from
 * the fragment when a stream is picked. Back closes the dialog and reports to the target
 * controller without a selection.
 */
package app.tv.player

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.ControllerClickListener
import ea.StreamAdapter
import app.ui.base.BaseMvpFragment
import mobi.quasatec.data.model.StreamInfo
import mobil.zona.R

class QualityDialogFragment : BaseMvpFragment {

    /**
     * With a horizontal grid this is the number of rows, so streams fill each column top to
     * bottom; for example, 20 streams take 3 columns.
     */
    val spanCount = 8
    /**
     * Holds every entry as it was passed in, nulls included, and indexes sent back by
     * QualitySelectedCallback count positions in this array.
     */
    lateinit var list: Array<StreamInfo?>
    var currentStream: StreamInfo? = null
    var adapter: StreamAdapter? = null
    lateinit var recyclerView: RecyclerView

    constructor() : super()

    /**
     * onCreateView reads these arguments back each time the view is created. currentStream travels
     * as a one-element array, and onCreateView reads element 0.
     */
    constructor(qualities: Array<StreamInfo?>?, currentStream: StreamInfo?) : super(Bundle().apply {
        putSerializable("LIST_KEY", qualities)
        putSerializable("CURRENT_STREAM", arrayOf(currentStream))
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        list = args.getSerializable("LIST_KEY") as Array<StreamInfo?>
        currentStream =
            (args.getSerializable("CURRENT_STREAM") as Array<StreamInfo?>)[0]
        return inflater.inflate(R.layout.view_tv_controller_quality_player, container, false)
            .apply {
                recyclerView = findViewById(R.id.list_settings)
                // currentStream must be non-null here, so a null element in the argument array
                // fails at this line.
                adapter = StreamAdapter(currentStream!!, QualitySelectedCallback(this@QualityDialogFragment))
                recyclerView.adapter = adapter
                recyclerView.layoutManager =
                    GridLayoutManager(recyclerView.context, spanCount, GridLayoutManager.HORIZONTAL, false)
                recyclerView.setHasFixedSize(true)
                adapter?.apply {
                    // The adapter gets only the non-null streams, so its positions can differ from
                    // positions in list.
                    streams = this@QualityDialogFragment.list.filterNotNull()
                    Log.d("Quality", "Qualities and translations: $streams")
                    notifyDataSetChanged()
                }
                findViewById<Toolbar>(R.id.toolbar).apply {
                    setNavigationOnClickListener(ControllerClickListener(this@QualityDialogFragment))
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter reference goes away with the view; onCreateView builds a new one.
        adapter = null
    }

    /**
     * Pops this dialog and calls the target controller with 34539 as both request and result code
     * and an empty Intent, which carries no chosen stream.
     */
    override fun handleBack(): Boolean {
        router.popCurrentController()
        targetController?.onActivityResult(34539, 34539, Intent())
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Gives the grid focus once it is attached, so remote-control navigation starts inside it.
        // recyclerView was set in onCreateView, which runs before attach.
        recyclerView.requestFocus()
    }
}
