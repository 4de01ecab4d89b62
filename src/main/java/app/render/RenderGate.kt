package app.render

import androidx.compose.runtime.Composable

/**
 * What draws a body only while it is shown: `RouteComposables` kind 1 hands it its visible flag and its body (a
 * composable of one argument). No file builds that kind or implements this, so it holds only the member that kind
 * calls.
 */
interface RenderGate {
    @Composable
    fun Content(visible: Boolean, render: Function3<*, *, *, *>)
}
