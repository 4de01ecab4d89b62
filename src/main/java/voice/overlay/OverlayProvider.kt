package voice.overlay

/** Gives the live voice session, looked up on each call (null while none runs). */
class OverlayProvider(@JvmField val source: () -> Any?)
