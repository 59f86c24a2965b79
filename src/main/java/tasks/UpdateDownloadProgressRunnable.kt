package tasks

import android.app.Activity
import android.app.DownloadManager
import android.database.Cursor
import app.ui.callback.ProgressUpdate
import mobi.quasatec.ui.controller.SplashController

/**
 * Polls the update download and shows its progress on the splash screen while it runs, on its own
 * thread.
 */
class UpdateDownloadProgressRunnable(private val controller: SplashController) : Runnable {

    override fun run() {
        while (controller.isDownloading) {
            val query = DownloadManager.Query()
            query.setFilterById(controller.downloadId)
            val manager: DownloadManager = controller.downloadManager!!
            val cursor: Cursor? = manager.query(query)
            if (cursor != null && !cursor.moveToFirst()) {
                cursor.close()
                break
            }
            val bytesSoFar: Int? =
                cursor?.getInt(cursor.getColumnIndex("bytes_so_far"))
            val previousTotal = controller.lastCode
            // A lastCode of -1 means the total has not been read yet. The total is read
            // from the cursor until it is known and then reused.
            if (previousTotal != null && previousTotal == -1) {
                controller.lastCode =
                    cursor?.getInt(cursor.getColumnIndex("total_size"))
            }
            val totalSize = controller.lastCode
            // A total of 0 skips the division below and polls again.
            if (totalSize != null && totalSize == 0) {
                controller.lastCode = -1
                cursor?.close()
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
}
