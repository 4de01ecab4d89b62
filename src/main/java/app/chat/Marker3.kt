/*
 * Declares an empty sealed marker interface, whose direct implementations must sit in this package
 * and module.
 */
package app.chat

internal sealed interface Marker3
