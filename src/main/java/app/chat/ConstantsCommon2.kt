package app.chat

/**
 * The value [DraftKeys.keyCache] provides when no composition provides one. No caller reads a
 * member of it.
 */
class ConstantsCommon2
