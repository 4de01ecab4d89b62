package app.auth3;

/**
 * Something that can be offered for selection only when it is available.
 */
public interface Selectable {
    boolean isAvailable();
}
