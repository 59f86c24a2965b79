package mobi.quasatec.ui.tv_controller

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider

import app.ui.base.BaseMvpFragment
import app.view.UpdateView
import app.di.DaggerAppComponent
import app.update.dialog.DialogContainerController
import navigation.ControllerNavigator
import app.tasks.DispatchRunnable
import app.tvcontroller.TvConnectionErrorFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mobi.quasatec.Application
import mobi.quasatec.data.model.Update
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

import mobil.zona.R

import moxy.presenter.InjectPresenter
import moxy.presenterScope

import java.io.File

/**
* Класс экрана с сплэшем.
 * */
class TvSplashController : BaseMvpFragment, UpdateView {

    lateinit var progressBar: ProgressBar
    lateinit var horizontalProgressBar: ProgressBar


    constructor() : super()

    constructor(needStartUpdate: Boolean) : super(Bundle().apply {
        putSerializable("IS_NEEDS_START_UPDATING", needStartUpdate)
    })

    @InjectPresenter
    lateinit var presenter: TvSplashPresenter

    var isDownloading = false
    var needStartUpdate = false
    var downloadId: Long = 0
    var downloadManager: DownloadManager? = null
    val appName = "Zona"

    var apkPath = ""
    val downloadReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val c = downloadManager?.query(query)
            if (c?.moveToFirst() == true) {
                val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                when (c.getInt(columnIndex)) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        isDownloading = false
                        val install = Intent(Intent.ACTION_VIEW)
                        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (Build.VERSION.SDK_INT >= 24) {
                            val apkFile = File(apkPath)
                            val downloadedApk = FileProvider.a(
                                o2()!!,
                                "mobi.quasatec.provider"
                            )
                                .b(apkFile)
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            install.setDataAndType(
                                downloadedApk,
                                "application/vnd.android.package-archive"
                            )
                        } else {
                            install.setDataAndType(
                                Uri.fromFile(File(apkPath)),
                                "application/vnd.android.package-archive"
                            )
                        }


                        context?.unregisterReceiver(this)
                        c.close()
                        context!!.startActivity(install)
                        runMainController()
                    }
                    DownloadManager.STATUS_FAILED -> {
                        context!!.unregisterReceiver(this)
                        c.close()
                    }
                    else -> {

                    }
                }
            }

        }
    }


    /**
     * Метод для инициалиции зависимостей нашего экрана.
     */
    override fun initDependencies() {
        val zonaApplication = Application.requireComponent() as DaggerAppComponent
        presenter = TvSplashPresenter(
            zonaApplication.zonaApi.get(),
            zonaApplication.appDataManager.get(),
            zonaApplication.appContext.get(),
            zonaApplication.movieRepositoryBundle
        )
    }

    /**
     * Метод, в котором вы будете инициилизировать вашу вью, связывать с переменными итд.
     */
    override fun y2(view: View) {
        super.y2(view)
        view.findViewById<AppCompatImageView>(R.id.tv_splashLogo)
        progressBar = view.findViewById(R.id.tv_progressBar)
        horizontalProgressBar = view.findViewById(R.id.horizontalProgressBar)
        horizontalProgressBar.visibility = View.GONE

        if (!needStartUpdate) presenter.getStartMainMenuModel()
    }

    override fun D2(view: View) {
        view.keepScreenOn = false
        super.D2(view)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun showLogoAnimation() {

    }

    override fun A2(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.view_tv_controller_splash,
            container,
            false
        )
        view?.keepScreenOn = true
        view.context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // Флаг приходит в аргументах контроллера
        needStartUpdate = b.getBoolean("IS_NEEDS_START_UPDATING")
        if (needStartUpdate) presenter.startUpdating()
        return view
    }

    override fun E2(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1000 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!n2()!!.packageManager.canRequestPackageInstalls()) {
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            // Запуск сразу, если роутер уже есть, иначе после его установки
                            val startForResult = j2.e_2(this, intent, UPDATE_REQUEST_CODE_SETTINGS)
                            if (k != null) {
                                startForResult.a()
                                return
                            }
                            B.add(startForResult)
                            return
                        }
                    }
                    presenter.startUpdating()
                } else {
                    Toast.makeText(n2()!!, R.string.permission_storage, Toast.LENGTH_LONG).show()
                    runMainController()
                }
            }
        }
    }

    override fun beginDownload() {
        k.E(
            j2.m_2(DialogContainerController().apply {
                O2(this@TvSplashController)
            }).d(
                k2.d_2(false)
            )
        )
    }

    override fun installApkForOldDevices(apkIntent: Intent) {
        runMainController()
        P2(apkIntent)
    }

    fun downloadUpdate(update: Update) {
        val url = Uri.parse(update.apkUrl)
        val request = DownloadManager.Request(url).apply {
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            setTitle(update.whatsNew.last().title)
            setDescription(update.whatsNew.last().message)
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setVisibleInDownloadsUi(true)
        }
        var currentFile = File(n2()!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk")
        if (currentFile.exists()) {
            currentFile.delete()
            currentFile =
                    File(n2()!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk")
        }
        request.setDestinationUri(Uri.fromFile(currentFile))
        apkPath = currentFile.absolutePath

        if (downloadManager == null) downloadManager = n2()!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        downloadManager?.let {
            isDownloading = true
            downloadId = it.enqueue(request)
            horizontalProgressBar.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            n2()!!.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            val updater = DispatchRunnable(this)
            Thread(updater).start()
        }
    }

    override fun updateDownloadProgress(progres: Int) {
        presenter.presenterScope.launch {
            withContext(Dispatchers.Main) {
                if (horizontalProgressBar.visibility == View.GONE) horizontalProgressBar.visibility =
                        View.VISIBLE
                horizontalProgressBar.progress = progres
            }
        }
    }

    override fun startDownload(update: Update) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (z.a_2.a(
                            n2()!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                I2(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!n2()!!.packageManager.canRequestPackageInstalls()) {
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        // Запуск сразу, если роутер уже есть, иначе после его установки
                        val startForResult = j2.e_2(this, intent, UPDATE_REQUEST_CODE_SETTINGS)
                        if (k != null) {
                            startForResult.a()
                            return
                        }
                        B.add(startForResult)
                        return
                    }
                }
                downloadUpdate(update)
            }
        } else downloadUpdate(update)
    }

    override fun showError() {
        k?.E(
            j2.m_2(TvConnectionErrorFragment(876489).apply {
                O2(this@TvSplashController)
            }).d(k2.b_2(1000L)).b(
                k2.b_2()
            )
        )
    }

    override fun runMainController() {
        val tvMainController = TvMainController()
        val transaction = j2.m_2(tvMainController)
        ControllerNavigator.prepare(transaction)
        k.L(transaction)
    }

    override fun showMessage(messageRes: Int) {
        l?.context?.let { context ->
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
        }
    }


    override fun w2(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            UPDATE_REQUEST_CODE_SETTINGS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (n2()!!.packageManager.canRequestPackageInstalls()) {
                    presenter.startUpdating()
                    return

                } else {
                    Toast.makeText(n2()!!, R.string.permission_resource, Toast.LENGTH_LONG).show()
                }
            } else return
            TO_UPDATE_DIALOG_REQUEST_CODE -> {
                if (data != null) {
                    val shouldUpdate =
                        data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false)!!
                    if (shouldUpdate) {
                        needStartUpdate = true
                        presenter.startUpdating()
                        return
                    }
                }
            }
            else -> return
        }
        runMainController()
    }

    companion object {
        const val UPDATE_REQUEST_CODE_SETTINGS = 6328
        const val TO_UPDATE_DIALOG_REQUEST_CODE = 32948
    }

}
