/*
 * Declares a private interface with no members, usable only in this file.
 */
package app.auth3

private interface EmptyMarker
