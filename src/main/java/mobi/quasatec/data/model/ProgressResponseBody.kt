package mobi.quasatec.data.model

import mobi.quasatec.data.OnAttachmentDownloadListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Passes the body through and reports the share read so far to the listener.
 */
class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val listener: OnAttachmentDownloadListener
) : ResponseBody() {

    private val bufferedSource: BufferedSource by lazy {
        Okio.buffer(object : ForwardingSource(responseBody.source()) {
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                if (bytesRead != -1L) totalBytesRead += bytesRead
                val length = contentLength()
                if (length > 0) listener.onAttachmentDownloadUpdate((100 * totalBytesRead / length).toInt())
                return bytesRead
            }
        })
    }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource
}
