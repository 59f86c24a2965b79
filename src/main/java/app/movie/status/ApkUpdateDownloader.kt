/*
 * Streams the update for the given version from the download API into an APK in the app's external
 * Downloads directory, then reports the outcome through one of two callbacks; the file stays on
 * the presenter's apkFile.
 */
package app.movie.status

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

class ApkUpdateDownloader(
    private val presenter: TvSplashPresenter,
    private val onSuccess: () -> Unit,
    private val onFailure: (Throwable) -> Unit,
    private val downloadApi: DownloadZonaApi,
    private val version: String
) {

    suspend fun run() {
        presenter.apkFile = File(presenter.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), presenter.appName + ".apk")
        try {
            presenter.apkFile?.let { FileOutputStream(it) }.use { apkFile ->
                downloadApi.downloadUpdate(version).byteStream().use { it.copyTo(apkFile!!) }
            }
            onSuccess()
        } catch (e: Throwable) {
            // Removes a partly written file so a failed download leaves no APK behind.
            presenter.apkFile?.delete()
            onFailure(e)
            e.printStackTrace()
        }
    }
}
