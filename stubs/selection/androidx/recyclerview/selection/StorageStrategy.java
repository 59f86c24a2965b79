// Stand-in for androidx.recyclerview:recyclerview-selection (see ItemKeyProvider).
package androidx.recyclerview.selection;

/** The key type of a selection. */
public final class StorageStrategy<K> {
    private StorageStrategy() {
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<>();
    }
}
