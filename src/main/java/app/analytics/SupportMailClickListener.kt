/*
 * On each click, builds a fresh ACTION_SENDTO mailto intent carrying the support address, subject
 * and body, stores it in intent, and hands it to the mailIntent callback to launch.
 */
package app.analytics

import android.content.Intent
import android.net.Uri
import android.view.View

class SupportMailClickListener(
    private var supportEmail: String,
    private var mailSubject: String,
    private var extraText: String,
    private val mailIntent: (Intent) -> Unit
) : View.OnClickListener {

    private var intent = Intent()

    override fun onClick(v: View?) {
        intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            putExtra(Intent.EXTRA_SUBJECT, mailSubject)
            putExtra(Intent.EXTRA_TEXT, extraText)
        }
        mailIntent(intent)
    }
}
