/*
 * Declares an empty marker interface that carries no members.
 */
package app.voice4

interface StateMarker
