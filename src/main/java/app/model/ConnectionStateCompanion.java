package app.model;

/** Companion of {@link ConnectionState}. */
public final class ConnectionStateCompanion {
}
