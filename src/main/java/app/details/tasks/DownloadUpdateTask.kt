/*
 * Streams the update APK for the given version into the app's external downloads folder, keeps
 * that file on the presenter and reports the outcome through the callbacks.
 */
package app.details.tasks

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.mvp.presenter.SplashPresenter

class DownloadUpdateTask(
    private val presenter: SplashPresenter,
    private val onComplete: () -> Unit,
    private val onError: (throwable: Throwable) -> Unit,
    private val api: DownloadZonaApi,
    private val version: String
) {
    suspend fun run() {
        presenter.apkFile = File(presenter.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), presenter.appName + ".apk")

        try {
            val outputStream = presenter.apkFile?.let { FileOutputStream(it) }
            outputStream.use { output ->
                val inputStream = api.downloadUpdate(version).byteStream()
                inputStream.use { it.copyTo(output!!) }
            }
            // Runs only after both use blocks have closed their streams, so the file is fully
            // written when the callback sees it.
            onComplete()
        } catch (t: Throwable) {
            // Removes a partly written file before the error is reported.
            presenter.apkFile?.delete()
            onError(t)
            t.printStackTrace()
        }
    }
}
