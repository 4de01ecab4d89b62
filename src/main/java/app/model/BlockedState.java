package app.model;

/** Why a file cannot be loaded or shown. */
public interface BlockedState {
}
