package web

/**
 * The source a chat web view shows: MappingLambda kind 26 takes one (or null) and does nothing
 * with it. No file holds its members; written under the name and package its caller imports.
 */
class ChatWebViewSource
