package common

import app.jaltevel.ZonaUrlDownloader
import com.google.gson.Gson
import ru.quasatec.tv.api.IUrlDownloader

/**
 * The component holds two: one gives the API's Gson, the other the TV pages' downloader.
 */
class CommonModule(val type: Int) {
    fun provideGson() = Gson()

    fun provideUrlDownloader(): IUrlDownloader = ZonaUrlDownloader()
}
