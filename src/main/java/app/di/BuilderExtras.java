package app.di;

/**
 * Extra builder state; the component needs none.
 */
public final class BuilderExtras {
    private BuilderExtras() {
    }
}
