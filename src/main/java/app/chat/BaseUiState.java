/*
 * Empty abstract base that UI state classes can extend as a common type.
 */
package app.chat;

public abstract class BaseUiState { }
