/*
 * Passes on upstream values, dropping each one whose key is equivalent to the key of the last
 * value passed on.
 */
package app.flow

import flowimpl.Markers
import kotlin.jvm.JvmField

class DistinctFlow<T>(
    public val upstream: Flow<T>,
    @JvmField
    public val keySelector: (T) -> Any?,
    @JvmField
    public val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // Markers.NULL means no key has been seen yet
        var previousKey: Any? = Markers.NULL
        upstream.collect { value ->
            val newKey = keySelector(value)
            val key = previousKey
            // The first value always goes through; with equality as areEquivalent, keys 1, 1, 2, 1
            // emit the first, third and fourth values.
            if (key === Markers.NULL || !areEquivalent(key, newKey)) {
                previousKey = newKey
                collector.emit(value)
            }
        }
    }
}
