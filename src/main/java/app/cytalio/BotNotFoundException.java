package app.cytalio;

/**
 * Checked exception with no members of its own, so any method throwing it must declare or catch
 * it.
 */
public final class BotNotFoundException extends Exception {
}
