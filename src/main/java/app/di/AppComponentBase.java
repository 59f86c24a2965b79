package app.di;

/**
 * The application's object graph, as Application holds it.
 */
public interface AppComponentBase {
}
