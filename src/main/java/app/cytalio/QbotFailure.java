/*
 * Checked exception type with no members beyond those inherited from Exception.
 */
package app.cytalio;

public final class QbotFailure extends Exception {}
