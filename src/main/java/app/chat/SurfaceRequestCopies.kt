@file:JvmName("SurfaceRequestCopies")

package app.chat

/**
 * [request] with its composer's focus policy no longer keeping the keyboard open: the defaulted data-class copies
 * SessionValueSelector makes (Java cannot call their synthetic `copy$default`).
 */
internal fun releaseKeyboard(request: HomeComposerSurfaceRequest): HomeComposerSurfaceRequest =
    request.copy(state = request.state.copy(focus = request.state.focus.copy(keepKeyboardOpen = false)))
