package app.liveactivity

/**
 * What the live-activity broadcast receivers read from the app's graph (the application
 * component implements it): the live-activity controller.
 */
interface LiveActivityEntryPoint {
    fun liveActivityController(): LiveActivityController
}
