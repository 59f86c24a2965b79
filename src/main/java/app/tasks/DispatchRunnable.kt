package app.tasks

import android.app.Activity
import android.app.DownloadManager
import android.database.Cursor
import android.media.MediaCodec
import app.ui.callback.ProgressUpdate
import mobi.quasatec.ui.controller.SplashController
import mobi.quasatec.ui.tv_controller.TvSplashController

/** Runs one of several small jobs on [target]; [type] selects which one. */
class DispatchRunnable : Runnable {
    /**
     * Set only by the constructor that was called. run() casts target back by this value, so each
     * number must stay paired with its constructor's parameter type.
     */
    val type: Int
    val target: Any

    constructor(target: MediaCodec) {
        type = 7
        this.target = target
    }

    constructor(target: SplashController) {
        type = 11
        this.target = target
    }

    constructor(target: TvSplashController) {
        type = 12
        this.target = target
    }

    /**
     * Each branch casts target to the type its constructor accepted; a mismatched pair fails with
     * ClassCastException.
     */
    override fun run() {
        when (type) {
            7 -> {
                (target as MediaCodec).start()
            }

            11 -> {
                val controller = target as SplashController
                while (controller.isDownloading) {
                    val query = DownloadManager.Query()
                    query.setFilterById(controller.downloadId)
                    val manager: DownloadManager = controller.downloadManager!!
                    val cursor: Cursor? = manager.query(query)
                    cursor?.moveToFirst()
                    val bytesSoFar: Int? =
                        cursor?.getInt(cursor.getColumnIndex("bytes_so_far"))
                    val previousTotal = controller.lastCode
                    // A lastCode of -1 means the total has not been read yet. The total is read
                    // from the cursor once and then reused.
                    if (previousTotal != null && previousTotal == -1) {
                        controller.lastCode =
                            cursor?.getInt(cursor.getColumnIndex("total_size"))
                    }
                    val totalSize = controller.lastCode
                    // A total of 0 skips the division below and polls again.
                    if (totalSize != null && totalSize == 0) {
                        continue
                    }
                    val progress: Int? =
                        if (cursor == null) null else (bytesSoFar!! * 100L / controller.lastCode!!).toInt()
                    val activity: Activity = controller.activity!!
                    // ProgressUpdate is run on the activity's UI thread, not on the thread polling
                    // the download.
                    activity.runOnUiThread(ProgressUpdate(progress, controller))
                    cursor?.close()
                }
            }

            else -> {
                val controller = target as TvSplashController
                while (controller.isDownloading) {
                    val query = DownloadManager.Query()
                    query.setFilterById(controller.downloadId)
                    val manager: DownloadManager = controller.downloadManager!!
                    val cursor: Cursor = manager.query(query)
                    cursor.moveToFirst()
                    val bytesSoFar = cursor.getInt(cursor.getColumnIndex("bytes_so_far"))
                    val totalSize = cursor.getInt(cursor.getColumnIndex("total_size"))
                    // Progress is posted only when both sizes are positive, so a zero total never
                    // reaches the division. For example, 512 of 2048 bytes gives 25.
                    if (bytesSoFar > 0 && totalSize > 0) {
                        val progress = (bytesSoFar * 100L / totalSize).toInt()
                        val activity: Activity = controller.activity!!
                        activity.runOnUiThread(ProgressUpdate(controller, progress))
                    }
                    cursor.close()
                }
            }
        }
    }
}
