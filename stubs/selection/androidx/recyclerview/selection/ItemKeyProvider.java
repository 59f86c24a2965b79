// Stand-in for androidx.recyclerview:recyclerview-selection, which no registry reached here serves:
// the members the app calls, selecting for real. Written from the app's callers.
package androidx.recyclerview.selection;

/** Maps adapter positions to selection keys and back. */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
    }

    public abstract K getKey(int position);

    /** The position of the key, or -1 when no item has it. */
    public abstract int getPosition(K key);
}
