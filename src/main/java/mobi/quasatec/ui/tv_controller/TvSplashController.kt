/*
 * Runs the TV splash screen and, depending on a flag given to the constructor, either asks the
 * presenter for the main-menu model or starts the update flow. For an update, startDownload checks
 * the storage and unknown-sources permissions, and downloadUpdate queues the APK with
 * DownloadManager. UpdateDownloadProgressRunnable polls that download on its own thread and posts
 * progress to the horizontal bar, and downloadReceiver opens the installer once the download
 * succeeds. The success, failure and refusal paths end in runMainController, which makes
 * TvMainController the router root. downloadId, downloadManager, isDownloading and apkPath are
 * shared by the controller, the receiver and the polling thread.
 */
package mobi.quasatec.ui.tv_controller

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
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
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler

import app.ui.base.BaseMvpFragment
import app.view.UpdateView
import app.di.DaggerAppComponent
import app.update.dialog.DialogContainerController
import navigation.ControllerNavigator
import app.ui.callback.ProgressUpdate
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
    /**
     * Hidden in onAttach and shown again only when a download is queued or a progress value
     * arrives.
     */
    lateinit var horizontalProgressBar: ProgressBar


    /**
     * Used when no update is required: the args then lack the flag key, so getBoolean in
     * onCreateView reads false.
     */
    constructor() : super()

    /**
     * Puts the flag into the controller's args bundle under the same key that onCreateView reads
     * back.
     */
    constructor(needStartUpdate: Boolean) : super(Bundle().apply {
        putSerializable("IS_NEEDS_START_UPDATING", needStartUpdate)
    })

    @InjectPresenter
    lateinit var presenter: TvSplashPresenter

    /**
     * Loop condition of the polling thread: set to true just before the download is queued and set
     * to false by the receiver on success or failure.
     */
    var isDownloading = false
    var needStartUpdate = false
    /**
     * Id returned by enqueue, and the only filter that both the receiver and the polling thread
     * use in their queries.
     */
    var downloadId: Long = 0
    /**
     * Fetched once in downloadUpdate and then reused. Until then it is null, so the receiver's
     * query yields a null cursor and nothing happens.
     */
    var downloadManager: DownloadManager? = null
    val appName = "Zona"

    /**
     * Set in downloadUpdate before the download is queued, so the receiver can build the installer
     * URI from the same file.
     */
    var apkPath = ""
    /**
     * On each download-complete broadcast, looks up the status of downloadId. Success opens the
     * APK installer and failure goes straight to the main screen. Any other status leaves the
     * receiver registered so it can wait for a later broadcast.
     */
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
                        // From API 24 a file URI cannot be handed to another app, so the APK is
                        // exposed through FileProvider with read permission granted to the
                        // installer.
                        if (Build.VERSION.SDK_INT >= 24) {
                            val apkFile = File(apkPath)
                            val downloadedApk = FileProvider.getUriForFile(
                                applicationContext!!,
                                "mobi.quasatec.provider", apkFile
                            )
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


                        // Unregistering before the installer starts stops later broadcasts from
                        // running this branch again; onDestroyView then catches the resulting
                        // IllegalArgumentException.
                        context?.unregisterReceiver(this)
                        c.close()
                        context!!.startActivity(install)
                        runMainController()
                    }
                    DownloadManager.STATUS_FAILED -> {
                        isDownloading = false
                        context!!.unregisterReceiver(this)
                        c.close()
                        runMainController()
                    }
                    else -> {

                    }
                }
            }
            // Closes the cursor on the paths the status branches leave open, including an empty
            // result and statuses still in progress.
            c?.close()

        }
    }


    /**
     * Метод для инициалиции зависимостей нашего экрана.
     */
    override fun initDependencies() {
        // Builds the presenter by hand from the app component's providers, and the cast is what
        // exposes those members.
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
    override fun onAttach(view: View) {
        super.onAttach(view)
        view.findViewById<AppCompatImageView>(R.id.tv_splashLogo)
        progressBar = view.findViewById(R.id.tv_progressBar)
        horizontalProgressBar = view.findViewById(R.id.horizontalProgressBar)
        horizontalProgressBar.visibility = View.GONE

        // Without the update flag, loading the main menu starts here. With the flag, onCreateView
        // has already started the update.
        if (!needStartUpdate) presenter.getStartMainMenuModel()
    }

    override fun onDetach(view: View) {
        // Undoes the keep-screen-on set in onCreateView.
        view.keepScreenOn = false
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        try {
            view.context.unregisterReceiver(downloadReceiver)
        } catch (e: IllegalArgumentException) {
            // The receiver was already unregistered when the download ended.
        }
        super.onDestroyView(view)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun showLogoAnimation() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.view_tv_controller_splash,
            container,
            false
        )
        // Keeps the TV screen awake while the splash screen and any download are showing.
        view?.keepScreenOn = true
        // Registered for the life of the view, and the receiver unregisters itself when a download
        // ends.
        view.context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // Флаг приходит в аргументах контроллера
        needStartUpdate = args.getBoolean("IS_NEEDS_START_UPDATING")
        // The presenter must already exist here, because startUpdating runs before the view is
        // attached.
        if (needStartUpdate) presenter.startUpdating()
        return view
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // 1000 is the request code that startDownload uses for the storage permission.
            1000 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage access alone is not enough on O and later: without the
                    // unknown-sources permission, the settings screen opens and the flow continues
                    // in onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!activity!!.packageManager.canRequestPackageInstalls()) {
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            // Запуск сразу, если роутер уже есть, иначе после его установки
                            startActivityForResult(intent, UPDATE_REQUEST_CODE_SETTINGS)
                            return
                        }
                    }
                    // Both permissions are now held, so the update is asked for again through the
                    // presenter.
                    presenter.startUpdating()
                } else {
                    // If permission is refused, the update is skipped and the user goes straight
                    // to the main screen.
                    Toast.makeText(activity!!, R.string.permission_storage, Toast.LENGTH_LONG).show()
                    runMainController()
                }
            }
        }
    }

    override fun beginDownload() {
        // Pushes the update dialog with this controller as its target.
        // SimpleSwapChangeHandler(false) leaves the splash view in place beneath the dialog.
        router.pushController(
            RouterTransaction.with(DialogContainerController().apply {
                targetController = this@TvSplashController
            }).pushChangeHandler(
                SimpleSwapChangeHandler(false)
            )
        )
    }

    override fun installApkForOldDevices(apkIntent: Intent) {
        // Makes the main screen the root first, so that returning from the installer lands there
        // and not on the splash screen.
        runMainController()
        startActivity(apkIntent)
    }

    /**
     * Requires update.whatsNew to be non-empty, because the notification title and text come from
     * its last entry.
     */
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
        var currentFile = File(activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk")
        // Deletes a file left over from an earlier download so the fixed destination path is free
        // before the new download is queued.
        if (currentFile.exists()) {
            currentFile.delete()
            currentFile =
                    File(activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk")
        }
        request.setDestinationUri(Uri.fromFile(currentFile))
        apkPath = currentFile.absolutePath

        // The system DownloadManager is looked up only on the first download, and the receiver and
        // polling thread then share it.
        if (downloadManager == null) downloadManager = activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        downloadManager?.let {
            // isDownloading must be true before the polling thread starts, otherwise its loop
            // exits at once.
            isDownloading = true
            downloadId = it.enqueue(request)
            horizontalProgressBar.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            activity!!.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            val updater = UpdateDownloadProgressRunnable(this)
            Thread(updater).start()
        }
    }

    override fun updateDownloadProgress(progres: Int) {
        // Moves the work onto the main dispatcher through the presenter's scope, because the bar
        // can only be changed on the UI thread.
        presenter.presenterScope.launch {
            withContext(Dispatchers.Main) {
                if (horizontalProgressBar.visibility == View.GONE) horizontalProgressBar.visibility =
                        View.VISIBLE
                horizontalProgressBar.progress = progres
            }
        }
    }

    override fun startDownload(update: Update) {
        // Runtime permission checks apply only from API M. Older devices download at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                            activity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The answer arrives in onRequestPermissionsResult under request code 1000.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1000)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!activity!!.packageManager.canRequestPackageInstalls()) {
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        // Запуск сразу, если роутер уже есть, иначе после его установки
                        startActivityForResult(intent, UPDATE_REQUEST_CODE_SETTINGS)
                        return
                    }
                }
                downloadUpdate(update)
            }
        } else downloadUpdate(update)
    }

    override fun showConnectionError() {
        // Pushes the error screen over the splash with a one-second fade in and a default fade on
        // pop, with this controller as its target.
        router.pushController(
            RouterTransaction.with(TvConnectionErrorFragment(876489).apply {
                targetController = this@TvSplashController
            }).pushChangeHandler(FadeChangeHandler(1000L)).popChangeHandler(
                FadeChangeHandler()
            )
        )
    }

    override fun runMainController() {
        // setRoot replaces the whole back stack, so Back cannot return to the splash screen.
        val tvMainController = TvMainController()
        val transaction = RouterTransaction.with(tvMainController)
        ControllerNavigator.applyChangeHandlers(transaction)
        router.setRoot(transaction)
    }

    override fun showError(messageRes: Int) {
        // After the view is gone, context is null and no toast is shown.
        view?.context?.let { context ->
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
        }
    }


    override fun showError(message: String) {
        view?.context?.let { context ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A branch that returns skips the closing runMainController. From settings, a granted install
     * permission restarts the update, while a refusal shows a toast and then goes to the main
     * screen. From the update dialog, a true answer starts the update, and a false answer or null
     * data falls through to the main screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            UPDATE_REQUEST_CODE_SETTINGS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (activity!!.packageManager.canRequestPackageInstalls()) {
                    presenter.startUpdating()
                    return

                } else {
                    Toast.makeText(activity!!, R.string.permission_resource, Toast.LENGTH_LONG).show()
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
        /**
         * Request codes that match results from the unknown-sources settings screen and from the
         * update dialog.
         */
        const val UPDATE_REQUEST_CODE_SETTINGS = 6328
        const val TO_UPDATE_DIALOG_REQUEST_CODE = 32948
    }

}

/**
 * Polls the update download and shows its progress on the TV splash screen while it runs, on its
 * own thread.
 */
class UpdateDownloadProgressRunnable(private val controller: TvSplashController) : Runnable {

    override fun run() {
        // Runs until the receiver clears isDownloading or the download row disappears from the
        // query.
        while (controller.isDownloading) {
            val query = DownloadManager.Query()
            query.setFilterById(controller.downloadId)
            // Only started from downloadUpdate after downloadManager has been set, so it is
            // non-null here.
            val manager: DownloadManager = controller.downloadManager!!
            val cursor: Cursor = manager.query(query)
            if (!cursor.moveToFirst()) {
                cursor.close()
                break
            }
            val bytesSoFar = cursor.getInt(cursor.getColumnIndex("bytes_so_far"))
            val totalSize = cursor.getInt(cursor.getColumnIndex("total_size"))
            // Progress is posted only when both sizes are positive, so a zero total never
            // reaches the division. For example, 512 of 2048 bytes gives 25.
            if (bytesSoFar > 0 && totalSize > 0) {
                // The 100L widens the product to Long, so bytesSoFar * 100 cannot overflow Int
                // before the division.
                val progress = (bytesSoFar * 100L / totalSize).toInt()
                val activity: Activity = controller.activity!!
                // ProgressUpdate is posted to the UI thread because this loop runs on a worker
                // thread.
                activity.runOnUiThread(ProgressUpdate(progress, controller))
            }
            cursor.close()
        }
    }
}
