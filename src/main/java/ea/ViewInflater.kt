/*
 * Inflates layoutRes with the inflater from the parent's context, passing root and attachToRoot
 * straight through.
 */
package ea

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object ViewInflater {
    @JvmStatic
    fun inflate(parent: ViewGroup, name: String, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)
    }
}
