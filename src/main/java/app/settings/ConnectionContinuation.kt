/*
 * Declares a private marker interface with no members, visible only here.
 */
package app.settings

private interface ConnectionContinuation
