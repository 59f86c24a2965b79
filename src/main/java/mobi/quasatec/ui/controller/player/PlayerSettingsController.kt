/*
 * Shows the player's settings: the current stream's translation and quality, plus a subtitles row
 * whose text is fixed to the not-found string. The arguments hold every available stream and the
 * current one, and onCreateView unpacks them before filling the views. When a result with request
 * code 214421 and non-null data comes back, it is passed to the target controller as request 1203
 * with RESULT_OK, whatever result code arrived.
 */
package mobi.quasatec.ui.controller.player

import app.ui.actions.ControllerClickListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.mvp.presenter.player.PlayerSettingsPresenter
import mobil.zona.R
import moxy.MvpView
import moxy.presenter.InjectPresenter
import player.NoOpClickListener

class PlayerSettingsController : BaseMvpFragment, MvpView {

    constructor() : super()

    /** The streams and the current one, under the keys that onCreateView reads. */
    constructor(streams: Array<StreamInfo>, currentStream: StreamInfo) : super(Bundle().apply {
        putSerializable("STREAMS_SETTINGS", streams)
        // Wrapping the single stream in a one-element array lets onCreateView unpack it the same
        // way as the full list.
        putSerializable("CURRENT_STREAM_KEY_2", arrayOf(currentStream))
    })

    @InjectPresenter
    lateinit var presenter: PlayerSettingsPresenter
    var streams: List<StreamInfo> = emptyList()
    lateinit var currentStreamInfo: StreamInfo
    private lateinit var subtitlesBtn: LinearLayout
    private lateinit var qualityBtn: LinearLayout
    private lateinit var qualityText: TextView

    /**
     * Other request codes and null data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A quality picked in the child screen is passed on to the target controller
        if (requestCode == 214421 && data != null) {
            targetController?.let { targetController ->
                targetController.onActivityResult(
                    1203,
                    Activity.RESULT_OK,
                    data
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // A missing key gives an empty list, and entries that are not StreamInfo are dropped.
        streams = args.getSerializable("STREAMS_SETTINGS")
            .let { it as Array<*>? }
            .let { it?.toList() ?: emptyList<Any>() }
            .filterIsInstance<StreamInfo>()

        // Taking element 0 requires the arguments to hold at least one StreamInfo under this key;
        // otherwise the index throws.
        currentStreamInfo = args.getSerializable("CURRENT_STREAM_KEY_2").let { it as Array<*>? }
            .let { it?.toList() ?: emptyList<Any>() }
            .filterIsInstance<StreamInfo>()[0]

        val view = inflater
            .inflate(
                R.layout.view_controller_settings_player,
                container,
                false
            )

        qualityBtn = view.findViewById(R.id.quality_btn)
        subtitlesBtn = view.findViewById(R.id.subtitles)
        qualityText = view.findViewById(R.id.quality_and_sound_name)
        val subtitlesText: TextView = view.findViewById(R.id.subtitles_name)
        subtitlesText.text = view.resources.getString(R.string.subtitles_not_found)
        // With an empty translation and quality "720p" the label reads "720p", and with
        // translation "Dub" it reads "Dub - 720p".
        qualityText.text = if (currentStreamInfo.translation.isEmpty()) {
            currentStreamInfo.quality
        } else {
            "${currentStreamInfo.translation} - ${currentStreamInfo.quality}"
        }

        qualityBtn.setOnClickListener(ControllerClickListener(this))
        subtitlesBtn.setOnClickListener(NoOpClickListener)

        return view
    }

    override fun initDependencies() {
        (Application.requireComponent() as DaggerAppComponent)
        // The presenter is built with no arguments.
        presenter = PlayerSettingsPresenter()
    }

}
