package app.camera.tasks

/**
 * One adapter implements many callback interfaces; kind selects which host type each method casts
 * to.
 */
class CallbackAdapter(@JvmField val kind: Int, @JvmField val host: Any?) {
    /** The wrapped object, under the name WebBridgeAdapter reads. */
    val target: Any?
        get() = host
}
