package app.chat

/**
 * The composer mode a request needs before the plus sheet opens on it: either mode (the IDE mode
 * wins when both are allowed), the IDE mode, or the permission mode.
 */
enum class ModeRequirement {
    AnyMode,
    IdeMode,
    PermissionMode,
}
