/*
 * Four load states: initial loading, error, a paged list, or empty.
 */
package app.chat;

public enum PagedLoadState {
    INITIAL_LOADING,
    ERROR,
    PAGED_LIST,
    EMPTY
}
