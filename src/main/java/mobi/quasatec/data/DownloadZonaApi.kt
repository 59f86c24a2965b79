package mobi.quasatec.data

import ac.f_2
import ac.y_2

import mb.e0_2

interface DownloadZonaApi {
    /**
     * The annotation carries no path, so the request target comes from fileUrl.
     */
    @f_2
    suspend fun downloadUpdate(@y_2 fileUrl: String): e0_2
}
