/*
 * Wraps a target object in a Runnable. The constructor overload picks a job code from the
 * argument's type, and run casts target back and performs that job. Jobs include marking a poll
 * task dispatched, finishing a loader task, starting a codec and tearing down a surface. The job
 * runs on whichever thread calls run.
 */
package app.tasks

import a1.m_2
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.view.Surface
import app.core.CallbackTask
import app.core.Loader
import app.player.PlayerTask
import app.ui.callback.ProgressReporter
import app.video.SurfaceHolderController
import com.google.android.exoplayer2.source.hls.c_2
import com.google.android.exoplayer2.source.hls.d_2
import com.google.android.exoplayer2.ui.DefaultTimeBar
import java.util.Arrays

/** Runs one of several small jobs on [target]; [type] selects which one. */
class DispatchRunnable : Runnable {
    /**
     * Set only by the constructors. run does nothing for a code that has no matching branch.
     */
    val type: Int
    val target: Any

    constructor(target: MediaCodec) {
        type = 7
        this.target = target
    }

    constructor(target: d_2.b_2) {
        type = 8
        this.target = target
    }

    constructor(target: DefaultTimeBar) {
        type = 9
        this.target = target
    }

    constructor(target: SurfaceHolderController) {
        type = 10
        this.target = target
    }

    constructor(target: ProgressReporter) {
        type = 3
        this.target = target
    }

    constructor(target: CallbackTask) {
        type = 5
        this.target = target
    }

    constructor(target: Loader.LoadTask) {
        type = 4
        this.target = target
    }

    constructor(target: StopFlag) {
        type = 1
        this.target = target
    }

    constructor(target: PollTask) {
        type = 0
        this.target = target
    }

    constructor(target: PlayerTask) {
        type = 6
        this.target = target
    }

    override fun run() {
        when (type) {
            0 -> {
                val task = target as PollTask
                // Checking and then setting dispatched before the callback makes a repeated run
                // for the same task a no-op.
                if (!task.dispatched) {
                    task.dispatched = true
                    task.callback.dispatch()
                }
            }

            1 -> {
                (target as StopFlag).stopped = true
            }

            2 -> {
                val owner = target as m_2
                synchronized(owner) {
                    owner.f = false
                    val state = owner.h
                    synchronized(state) {
                        Arrays.fill(state.b, false)
                        state.d = true
                    }
                }
            }

            3 -> {
                val reporter = target as ProgressReporter
                val mode = ProgressReporter.Config.mode
                reporter.refresh()
            }

            4 -> {
                val task = target as Loader.LoadTask
                // The finished flag guards against double completion. The listener is told first,
                // then the task is removed from the loader's tasks and marked finished, so a
                // second run skips all three steps.
                if (!task.finished) {
                    val listener = task.listener
                    if (listener != null) {
                        // The listener is optional; a null listener still lets the task be removed
                        // and marked finished.
                        listener.onFinished(task.payload)
                    }
                    task.loader.tasks.remove(task)
                    task.finished = true
                }
            }

            5 -> {
                (target as CallbackTask).complete(null)
            }

            6 -> {
                (target as PlayerTask).execute()
            }

            // MediaCodec.start throws IllegalStateException if the codec is not in the configured
            // state.
            7 -> {
                (target as MediaCodec).start()
            }

            // target is held as d_2.b_2 but must also be a c_2, or the second cast throws
            // ClassCastException.
            8 -> {
                ((target as d_2.b_2) as c_2).e()
            }

            9 -> {
                val timeBar = target as DefaultTimeBar
                val timeBarConstant = DefaultTimeBar.O
                timeBar.g(false)
            }

            10 -> {
                val holder = target as SurfaceHolderController
                // Listeners hear about the surface before it is released, so they can still detach
                // from a live Surface. If surface is null, no listener is called.
                val surface: Surface? = holder.surface
                if (surface != null) {
                    for (listener in holder.listeners) {
                        listener.onSurfaceDestroyed(surface)
                    }
                }
                val surfaceTexture: SurfaceTexture? = holder.surfaceTexture
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Clearing both fields after release stops later code from reaching released
                // objects. It also makes a second run skip the listener and release steps.
                holder.surfaceTexture = null
                holder.surface = null
            }

        }
    }
}
