/*
 * Shows a splash screen that either starts the app normally or checks for, downloads and installs
 * an app update, and then makes MainController the router root. The constructor flag decides the
 * path: with it set the presenter runs checkForUpdate, otherwise startup, and the presenter then
 * drives this view through the UpdateView callbacks. An update is downloaded by the system
 * DownloadManager, while a background UpdateDownloadProgressRunnable is handed this controller and
 * a broadcast receiver waits for completion to launch the package installer. The receiver may be
 * registered when the view is created or when a download starts, and it is unregistered on
 * success, on failure or when the view is destroyed, with receiverRegistered tracking which is the
 * case.
 */
package mobi.quasatec.ui.controller

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.PermissionChecker

import app.details.tasks.startup
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import app.update.dialog.DialogContainerController
import app.ui.actions.ConnectionErrorController
import app.view.UpdateView

import mobi.quasatec.Application
import mobi.quasatec.data.model.Update
import mobi.quasatec.mvp.presenter.SplashPresenter
import mobil.zona.R

import moxy.presenter.InjectPresenter
import moxy.presenterScope

import navigation.ControllerNavigator

import tasks.UpdateDownloadProgressRunnable

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashController : BaseMvpFragment,
    UpdateView {

    /**
     * Filled by the generated Moxy binder in the file below, and also assigned directly in
     * initDependencies.
     */
    @InjectPresenter
    lateinit var presenter: SplashPresenter

    private lateinit var logo: AppCompatImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var horizontalProgressBar: ProgressBar

    /**
     * Looked up lazily in startApkDownload and then reused; downloadId holds the id returned by
     * enqueue, and the receiver filters its query by it.
     */
    var downloadManager: DownloadManager? = null
    var downloadId = 0L
    private var appName = "Zona"
    private var apkPath = ""

    var lastCode: Int? = -1
    /**
     * Set to true when the request is enqueued and back to false when the receiver sees either
     * success or failure.
     */
    var isDownloading = false
    private var needsStartUpdate = false
    /**
     * Guards registerReceiver and unregisterReceiver, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false

    // Opens the installer for the downloaded APK once the download has finished.
    private val downloadReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            // The query uses the stored downloadId rather than the id in the broadcast, so every
            // completion broadcast rechecks this one download; statuses other than failed and
            // successful match no branch and are ignored.
            val downloadManagerQuery = DownloadManager.Query()
            downloadManagerQuery.setFilterById(downloadId)

            val downloadCursor = downloadManager?.query(downloadManagerQuery)

            if (downloadCursor != null && downloadCursor.moveToFirst()) {
                val status = downloadCursor.getInt(downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                when(status) {
                    DownloadManager.STATUS_FAILED -> {
                        context!!.unregisterReceiver(this)
                        receiverRegistered = false
                        isDownloading = false
                        downloadCursor.close()
                        runMainController()
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        isDownloading = false
                        val apkIntent = Intent(Intent.ACTION_VIEW)
                        apkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val apkNewFile = File(apkPath)
                            val contentUri = FileProvider.getUriForFile(
                                applicationContext!!,
                                "mobi.quasatec.provider", apkNewFile
                            )
                            apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            apkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                        } else {
                            apkIntent.setDataAndType(
                                Uri.fromFile(File(apkPath)),
                                "application/vnd.android.package-archive"
                            )
                        }
                        context!!.startActivity(apkIntent)
                        context.unregisterReceiver(this)
                        receiverRegistered = false
                        downloadCursor.close()
                        // Both the failed and the successful branch end on MainController, so the
                        // app goes on even when the download fails or the user leaves the
                        // installer.
                        runMainController()
                    }
                }
            }
            downloadCursor?.close()
        }
    }

    constructor() : super()

    /**
     * The flag is stored in args so onCreateView can read it back; the no-argument constructor
     * leaves it absent, and getBoolean then returns false, which selects the normal startup path.
     */
    constructor(isNeedsStartUpdating: Boolean) : super(Bundle().apply {
        putSerializable(IS_NEEDS_START_UPDATING_BUNDLE, isNeedsStartUpdating)
    })


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return inflater.inflate(R.layout.view_controller_splash, container, false).apply {
            logo = findViewById(R.id.splashLogo)
            progressBar = findViewById(R.id.progressBar)
            horizontalProgressBar = findViewById(R.id.horizontalProgressBar)
            horizontalProgressBar.visibility = View.GONE
            // Registering here means a completion broadcast is caught even if it arrives after the
            // view was recreated during a download.
            if (!receiverRegistered) {
                context.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                receiverRegistered = true
            }

            needsStartUpdate = args.getBoolean(IS_NEEDS_START_UPDATING_BUNDLE)

            // Exactly one of checkForUpdate or startup runs each time the view is created,
            // depending on the stored flag.
            if (needsStartUpdate) {
                presenter.checkForUpdate()
            }

            if (!needsStartUpdate) {
                presenter.startup()
            }
            // Keeps the display awake through the splash and any download; onDetach clears it
            // again.
            keepScreenOn = true
        }
    }

    override fun onDetach(view: View) {
        view.keepScreenOn = false
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        if (receiverRegistered) {
            view.context.unregisterReceiver(downloadReceiver)
            receiverRegistered = false
        }
        super.onDestroyView(view)
    }

    override fun initDependencies() {
        val appComponent = Application.requireComponent()
        presenter =
            SplashPresenter(
                appComponent.zonaApi(),
                appComponent.appDataManager(),
                appComponent.appContext(),
                appComponent.movieRepositoryBundle
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_UPDATE_APP) {
            // A true answer in the dialog's extras restarts the update check; without data, or
            // with a false answer, the app moves on to MainController.
            if (data != null && data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false)!!) {
                presenter.checkForUpdate()
                return
            }
            runMainController()
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Locks the activity to portrait while the splash is attached.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun showConnectionError() {}

    override fun showError(message: String) {
        Toast.makeText(activity!!, message, Toast.LENGTH_LONG).show()
    }

    override fun startDownload(update: Update) {
        // From API 23 WRITE_EXTERNAL_STORAGE is a runtime permission, so a denied check defers to
        // onRequestPermissionsResult; older versions download at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity!!, WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_DENIED) {
                requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE)
            } else {
                startApkDownload(update)
            }
        } else {
            startApkDownload(update)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE) {
            // A grant sends control back through presenter.checkForUpdate rather than downloading
            // here; a denial, or a cancelled request with empty grantResults, shows a message and
            // skips the update.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                presenter.checkForUpdate()
            else {
                Toast.makeText(activity!!, R.string.permission_storage, Toast.LENGTH_LONG).show()
                runMainController()
            }
        }
    }

    private fun startApkDownload(update: Update) {
        val uri = Uri.parse(update.apkUrl)
        val request = DownloadManager.Request(uri).apply {
            setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        or DownloadManager.Request.NETWORK_MOBILE
            )
            // Title and description come from the last whatsNew entry, so whatsNew must not be
            // empty, otherwise last() throws NoSuchElementException.
            setTitle(update.whatsNew.last().title)
            setDescription(update.whatsNew.last().message)
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setVisibleInDownloadsUi(true)

            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk")
        }

        val tempFile = File(
            activity!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            appName + ".apk"
        )

        // Removes an earlier APK at the same path before the new download starts; apkPath then
        // records where the receiver looks for the file to install.
        if (tempFile.exists()) {
            tempFile.delete()
        }
        // This destination replaces the public Downloads one set inside the builder, so the file
        // is written to the app-specific external Downloads directory.
        request.setDestinationUri(Uri.fromFile(tempFile))
        apkPath = tempFile.absolutePath

        if (downloadManager == null) {
            downloadManager = activity!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }

        downloadManager?.let { downloadManager ->
            isDownloading = true

            downloadId = downloadManager.enqueue(request)

            // The indeterminate spinner is swapped for the horizontal bar that
            // updateDownloadProgress fills.
            horizontalProgressBar.visibility = View.VISIBLE
            progressBar.visibility = View.GONE

            // Registers again here if onDestroyView removed the receiver before this download
            // began.
            if (!receiverRegistered) {
                activity!!.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                receiverRegistered = true
            }

            // The runnable is handed this controller on a plain thread; updateDownloadProgress
            // switches to the main thread itself, so it may be called from this thread.
            Thread(UpdateDownloadProgressRunnable(this)).start()
        }
    }

    override fun installApkForOldDevices(apkIntent: Intent) {
        startActivity(apkIntent)
        runMainController()
    }

    override fun beginDownload() {
        // Pushes the update dialog over the splash with this controller as its target, and
        // SimpleSwapChangeHandler(false) leaves the splash view in place beneath it.
        router?.run {
            pushController(
                RouterTransaction.with(
                    DialogContainerController()
                        .apply { targetController = this@SplashController }
                ).pushChangeHandler(SimpleSwapChangeHandler(false))
            )
        }
    }

    override fun updateDownloadProgress(progress: Int) {
        // Progress can be reported from a background thread, so the view change runs on
        // Dispatchers.Main inside the presenter's scope, which is cancelled when the presenter is
        // destroyed.
        presenter.presenterScope.launch {
            withContext(Dispatchers.Main) {
                if (horizontalProgressBar.visibility == View.GONE) {
                    horizontalProgressBar.visibility = View.VISIBLE
                }
                horizontalProgressBar.setProgress(progress)
            }
        }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun runMainController() {
        presenter.presenterScope.launch(Dispatchers.Main) {
            val transaction = RouterTransaction.with(
                MainController()
            ).apply { ControllerNavigator.applyChangeHandlers(this) }
            // setRoot replaces the whole back stack, so the splash and any update dialog are
            // discarded and Back cannot return to them.
            router?.setRoot(transaction)
        }
    }

    override fun showLogoAnimation() {
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
        with(fadeInAnimation) {
            duration = SPLASH_LOGO_ANIMATION_DURATION
            // fillAfter keeps the logo fully opaque once the 900 ms fade-in ends instead of
            // snapping back to transparent.
            fillAfter = true
        }
        logo.startAnimation(fadeInAnimation)
    }

    override fun showError(timeout: Int) {
        val transaction = RouterTransaction.with(ConnectionErrorController(
            999999993
        )).apply {
            ControllerNavigator.applyChangeHandlers(this)
        }
        // Replaces the back stack with the connection-error screen as root, using the same change
        // handlers as the switch to MainController.
        router?.apply {
            setRoot(transaction)
        }
    }

    companion object {

        private const val SPLASH_LOGO_ANIMATION_DURATION = 900L
        private const val REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 1000
        /**
         * Must match the request code checked in onActivityResult for the update dialog result to
         * be handled.
         */
        private const val REQUEST_CODE_UPDATE_APP = 32948
        private const val IS_NEEDS_START_UPDATING_BUNDLE = "IS_NEEDS_START_UPDATING"
    }
}
