/*
 * Lists four line kinds: ADDED, REMOVED, HUNK and CONTEXT. Their ordinals are 0 to 3 in
 * declaration order.
 */
package app.chat;

public enum DiffLineKind {
   ADDED,
   REMOVED,
   HUNK,
   CONTEXT;
}
