/*
 * Declares a marker interface with no members.
 */
package app.navigation

interface RouteMarker
