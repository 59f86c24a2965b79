package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import app.config.FavoritesImporter
import d.launch
import d.withContext
import java.io.File
import java.util.concurrent.TimeUnit
import mb.OkHttpClient
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.presenterScope
import nb.Util
import o8.Dispatchers
import o8.delay
import status.ApkProgressListener
import app.movie.status.ApkUpdateDownloader
import app.details.tasks.RequestInterceptor
import app.view.UpdateView
import yb.Retrofit
import zb.GsonConverterFactory

class TvSplashPresenter(
    private val zonaApi: ZonaApi,
    private val appDataManager: AppDataManager,
    private val context: Context,
    private val importInteractor: FavoritesImporter
) : MvpPresenter<UpdateView>() {

    private val appName = "Player"

    fun checkUpdate() {
        presenterScope.launch {
            try {
                val versionCode = 106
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
                                    context.startActivity(intent)
                                }
                            },
                            onFailure = { it.printStackTrace() })
                } else {
                    viewState.startDownload(update)
                }
            } catch (t: Throwable) {
                Log.e("UPDATE", "App update: ${t.message}")
                t.printStackTrace()
                viewState.runMainController()
            }
        }
    }

    private suspend fun loadAppData() {
        viewState.showLogoAnimation()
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
        val progressListener = ApkProgressListener(this)
        val retroApi = Retrofit.Builder()
                .baseUrl("https://downloads.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder()
                        .b(20L, TimeUnit.SECONDS)
                        // a zero timeout means no limit
                        .apply { u = Util.checkDuration("timeout", 0L, TimeUnit.SECONDS) }
                        .c(5L, TimeUnit.MINUTES)
                        .a(RequestInterceptor(progressListener, 1))
                        .build())
                .build().create(DownloadZonaApi::class.java)

        withContext(Dispatchers.IO, ApkUpdateDownloader(this, onSuccess, onFailure, retroApi, apkUrl))
    }
}
