package mobi.quasatec.data

/**
 * Told how far a download has come, in percent of the body's length.
 */
interface OnAttachmentDownloadListener {
    fun onAttachmentDownloadUpdate(percent: Int)
}
