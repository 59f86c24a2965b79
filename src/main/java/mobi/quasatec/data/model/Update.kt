/*
 * Update record with APK URL, API host, version code and what's-new entries.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class Update(
        val apkUrl: String,
        val whatsNew: List<UpdateWhatsNew>,
        val apiHost: String,
        val versionCode: Int,
): Serializable
