package app.chat;

/**
 * Enumerates three scopes, CHATS, WORKSPACE and PROJECT, with ordinals 0 to 2.
 */
public enum ScopeType {
    CHATS,
    WORKSPACE,
    PROJECT
}
