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
import app.ui.adapter.QualityAdapter
import app.ui.base.BaseMvpFragment
import mobi.quasatec.data.model.StreamInfo
import mobil.zona.R

class QualityDialogFragment : BaseMvpFragment {

    val spanCount = 8
    lateinit var list: Array<StreamInfo?>
    var currentStream: StreamInfo? = null
    var adapter: QualityAdapter? = null
    lateinit var recyclerView: RecyclerView

    constructor() : super()

    /**
     * A2 reads these arguments back each time the view is created. currentStream travels as a
     * one-element array, and A2 reads element 0.
     */
    constructor(qualities: Array<StreamInfo?>?, currentStream: StreamInfo?) : super(Bundle().apply {
        putSerializable("LIST_KEY", qualities)
        putSerializable("CURRENT_STREAM", arrayOf(currentStream))
    })

    override fun A2(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // qualities must have been non-null, or this cast fails. list is set only here, so
        // QualitySelectedCallback needs the view created first.
        list = b.getSerializable("LIST_KEY") as Array<StreamInfo?>
        currentStream =
            (b.getSerializable("CURRENT_STREAM") as Array<StreamInfo?>)[0]
        return inflater.inflate(R.layout.view_tv_controller_quality_player, container, false)
            .apply {
                recyclerView = findViewById(R.id.list_settings)
                // currentStream must be non-null by this point.
                adapter = QualityAdapter(currentStream!!, QualitySelectedCallback(this@QualityDialogFragment))
                recyclerView.adapter = adapter
                // With HORIZONTAL orientation, spanCount is the row count, so 20 qualities fill 8
                // rows over 3 columns.
                recyclerView.layoutManager =
                    GridLayoutManager(recyclerView.context, spanCount, GridLayoutManager.HORIZONTAL, false)
                recyclerView.setHasFixedSize(true)
                adapter?.apply {
                    items = this@QualityDialogFragment.list.toList()
                    Log.d("Quality", "Qualities and translations: $items")
                    notifyDataSetChanged()
                }
                findViewById<Toolbar>(R.id.toolbar).apply {
                    setNavigationOnClickListener(ControllerClickListener(this@QualityDialogFragment))
                }
            }
    }

    override fun B2() {
        super.B2()
        // The adapter reference goes away with the view; A2 builds a new one.
        adapter = null
    }

    override fun v2(): Boolean {
        k.z()
        // Back sends its own code with an empty Intent, unlike the RESULT_OK sent on a selection.
        // Returning true marks back as handled.
        u2()?.w2(34539, 34539, Intent())
        return true
    }

    override fun y2(view: View) {
        super.y2(view)
        // Focus moves to the list once the view is attached, so D-pad input starts there.
        recyclerView.requestFocus()
    }
}
