/*
 * One what's-new entry; it is Serializable, so a Serializable Update holding a list of these can
 * serialize with it.
 */
package mobi.quasatec.data.model

import java.io.Serializable

data class UpdateWhatsNew(
        val appVersion: String,
        val releaseDate: String,
        val message: String,
        val title: String,
        val versionCode: Int
): Serializable
