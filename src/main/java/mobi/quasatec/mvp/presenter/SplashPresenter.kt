/*
 * Checks for an app update at startup and stores app data for the splash screen. checkForUpdate
 * fetches the update descriptor. On API 21 and above it hands the update to the view. On older
 * devices downloadApk builds a separate Retrofit client with a progress interceptor and runs
 * DownloadUpdateTask on the IO dispatcher. Its success callback opens the package installer. Its
 * error callback shows a message and moves on to the main controller. The success callback reads
 * the shared apkFile field, so that field must be set before the callback runs. loadAppData is
 * suspending, so the caller must supply the coroutine.
 */
package mobi.quasatec.mvp.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.config.FavoritesImporter
import app.details.tasks.DownloadUpdateTask
import app.details.tasks.ProgressInterceptor
import app.details.tasks.SplashDownloadClient
import app.details.tasks.StartIntentTask
import app.details.tasks.StoreAppDataTask
import app.view.UpdateView
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.repositories.AppDataManager
import mobil.zona.R
import moxy.MvpPresenter
import moxy.presenterScope
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SplashPresenter(
    val zonaApi: ZonaApi,
    val appDataManager: AppDataManager,
    val context: Context,
    val importInteractor: FavoritesImporter
) : MvpPresenter<UpdateView>() {

    /**
     * Read by the install intent in checkForUpdate, and null until set.
     */
    var apkFile: File? = null
    val appName = "Lumen"

    fun checkForUpdate() {
        presenterScope.launch {
            try {
                // Any failure here, or while starting the download, lands in the catch below, so
                // startup still reaches the main controller.
                val update = zonaApi.getUpdate(106)
                // Below API 21 the APK is downloaded and installed from here
                if (Build.VERSION.SDK_INT < 21) {
                    downloadApk(
                        update.apkUrl,
                        onSuccess = {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.apply {
                                // NEW_TASK lets the intent be started from a context that is not
                                // an Activity.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                // Builds a file URI from whatever apkFile holds when the callback
                                // fires.
                                setDataAndType(
                                    Uri.fromFile(apkFile),
                                    "application/vnd.android.package-archive"
                                )
                            }
                            presenterScope.launch(Dispatchers.Main) {
                                // The callbacks may come from the IO thread, so UI work is posted
                                // back to the main dispatcher.
                                StartIntentTask(this@SplashPresenter, intent).run()
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            presenterScope.launch(Dispatchers.Main) {
                                viewState.showError(R.string.error_downloading_update_api19)
                                viewState.runMainController()
                            }
                        }
                    )
                } else {
                    // On newer API levels the view receives the whole update and runs the download
                    // itself.
                    viewState.startDownload(update)
                }
            } catch (error: Throwable) {
                error.printStackTrace()
                // The message and fallback are the same as in the download's onError, so the user
                // lands in the main controller either way.
                viewState.showError(R.string.error_downloading_update_api19)
                viewState.runMainController()
            }
        }
    }

    private suspend fun downloadApk(url: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        val listener = SplashDownloadClient(this)
        // OkHttp client used only for the APK download
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS)
        // A callTimeout of 0 means no overall limit, so a large APK is not cut off. The
        // five-minute readTimeout only bounds silence between reads.
        clientBuilder.callTimeout(0L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(5L, TimeUnit.MINUTES)
        // The interceptor reports download progress to the SplashDownloadClient that wraps this
        // presenter.
        clientBuilder.addInterceptor(ProgressInterceptor(listener))
        val retrofit = Retrofit
            .Builder()
            .baseUrl("https://android1.lumen.example")
            .addConverterFactory(GsonConverterFactory.create())
            .client(clientBuilder.build())
            .build()
        val downloadZonaApi = retrofit.create(DownloadZonaApi::class.java)
        // downloadApk suspends until DownloadUpdateTask.run returns on the IO dispatcher.
        withContext(Dispatchers.IO) {
            DownloadUpdateTask(this@SplashPresenter, onSuccess, onError, downloadZonaApi, url).run()
        }
    }

    suspend fun loadAppData() {
        val appData = zonaApi.getAppData()
        // The data is fetched first, then stored off the main thread.
        withContext(Dispatchers.IO) { StoreAppDataTask(this@SplashPresenter, appData).run() }

    }
}
