/*
 * Pairs a download id with an update id, both as Long values.
 */
package mobi.quasatec.data.model

data class UpdateDownload(
    val downloadId: Long,
    val updateId: Long
)
