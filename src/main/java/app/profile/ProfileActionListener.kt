/*
 * Handles a click with a fixed action code given at construction. Codes 1 to 5 each call one
 * view-state method on the controller's presenter, and any other code calls showProfileError. Code
 * 0 builds a support e-mail with app and device details and hands it to the system.
 */
package app.profile

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import mobi.quasatec.ui.controller.profile.ProfileController
import mobil.zona.R

class ProfileActionListener(
        val controller: ProfileController,
        val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            1 -> controller.presenter.viewState.showLogoutDialog()
            2 -> controller.presenter.viewState.showAvatarDialog()
            3 -> controller.presenter.viewState.showProfileLoading()
            // Opens an e-mail draft to support with app and device details
            0 -> {
                // If the controller has no resources, the recipient falls back to an empty string.
                val message = controller.resources?.getString(R.string.support_zona_ru)
                        ?: ""
                // trimIndent removes the shared leading indentation, so each detail line starts at
                // column zero.
                val text = """
                ${controller.resources?.getString(R.string.app_version, "2.0.31")}
                ${controller.resources?.getString(R.string.device_model, Build.MODEL)}
                ${controller.resources?.getString(R.string.device_android_api_level, Build.VERSION.SDK_INT)}

                """.trimIndent()
                // startActivity throws ActivityNotFoundException when no app can handle mailto,
                // and the catch turns that into a printed stack trace instead of a crash.
                try {
                    val email = Intent(Intent.ACTION_SENDTO).apply {
                        // With ACTION_SENDTO, the bare mailto URI limits the choice to e-mail
                        // apps, while the recipient comes from EXTRA_EMAIL.
                        data = Uri.parse("mailto:")
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(message))
                        putExtra(Intent.EXTRA_SUBJECT, "")
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                    controller.startActivity(email)

                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }
            4 -> controller.presenter.viewState.showLoginPrompt()
            5 -> controller.presenter.viewState.showProfileInfo()
            else -> controller.presenter.viewState.showProfileError()
        }
    }
}
