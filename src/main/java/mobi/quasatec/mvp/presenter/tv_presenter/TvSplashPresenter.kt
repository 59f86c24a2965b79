/*
 * Drives the TV splash screen. It asks ZonaApi for an update, then either downloads the APK itself
 * or hands the update to the view. It can also load and store the app's startup data. On SDK below
 * 21, startUpdating calls downloadUpdate, which builds a download client with a progress
 * interceptor and runs ApkUpdateDownloader on the IO dispatcher with success and failure
 * callbacks. The success callback builds an install intent from the shared apkFile field, and each
 * failure path ends in viewState.runMainController.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import app.config.FavoritesImporter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.presenterScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import app.details.tasks.SplashDownloadClient
import app.movie.status.TvSplashIntentOpener
import app.movie.status.TvSplashUpdateChecker
import app.movie.status.ApkUpdateDownloader
import app.details.tasks.ProgressInterceptor
import app.view.UpdateView
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class TvSplashPresenter(
    val zonaApi: ZonaApi,
    private val appDataManager: AppDataManager,
    val context: Context,
    val importInteractor: FavoritesImporter
) : MvpPresenter<UpdateView>() {

    val appName = "Player"

    fun startUpdating() {
        presenterScope.launch {
            try {
                val versionCode = 106
                // Any exception from this call or from the download set-up is caught below;
                // failures inside the download itself arrive through onFailure instead.
                val update = zonaApi.getUpdate(versionCode)
                // Pre-Lollipop devices download and install the APK from the presenter
                if (Build.VERSION.SDK_INT < 21) {
                    downloadUpdate(
                            apkUrl = update.apkUrl,
                            onSuccess = {
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                intent.setDataAndType(
                                        Uri.fromFile(apkFile),
                                        "application/vnd.android.package-archive"
                                )
                                presenterScope.launch(Dispatchers.Main) {
                                    TvSplashIntentOpener(this@TvSplashPresenter, intent).open()
                                }
                            },
                            onFailure = {
                                it.printStackTrace()
                                presenterScope.launch(Dispatchers.Main) {
                                    viewState.runMainController()
                                }
                            })
                } else {
                    viewState.startDownload(update)
                }
            } catch (t: Throwable) {
                Log.e("UPDATE", "App update: ${t.message}")
                t.printStackTrace()
                // A failed check does not block startup: the main screen opens as if no update
                // existed.
                viewState.runMainController()
            }
        }
    }

    /** Loads the app's data, imports the old favourites and checks for an update. */
    fun getStartMainMenuModel() {
        presenterScope.launch { TvSplashUpdateChecker(this@TvSplashPresenter).check() }
    }

    suspend fun loadAppData() {
        viewState.showLogoAnimation()
        // The view sees the logo first, then a one-second pause, then the loading state; if
        // getAppData throws, nothing is stored and the error reaches the caller.
        delay(1000)
        viewState.showLoading()
        val appData = zonaApi.getAppData()
        appDataManager.storeData(appData)
    }

    var apkFile: File? = null
    private suspend fun downloadUpdate(
            apkUrl: String,
            onSuccess: () -> Unit,
            onFailure: (Throwable) -> Unit
    ) {
        val progressListener = SplashDownloadClient(this)
        val retroApi = Retrofit.Builder()
                .baseUrl("https://downloads.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder()
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        // a zero timeout means no limit
                        .callTimeout(0L, TimeUnit.SECONDS)
                        .readTimeout(5L, TimeUnit.MINUTES)
                        .addInterceptor(ProgressInterceptor(progressListener))
                        .build())
                .build().create(DownloadZonaApi::class.java)

        // Suspends until the downloader's run returns, keeping the network work off the main
        // thread.
        withContext(Dispatchers.IO) { ApkUpdateDownloader(this@TvSplashPresenter, onSuccess, onFailure, retroApi, apkUrl).run() }
    }
}
