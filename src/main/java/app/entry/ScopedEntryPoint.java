package app.entry;

/**
 * The scoped entry point app.startup2.ScopedHolder implements beside its other component markers; no file calls a
 * member of it.
 */
public interface ScopedEntryPoint {
}
