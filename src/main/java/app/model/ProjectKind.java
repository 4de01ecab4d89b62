/*
 * Enumerates project categories as plain constants that carry no data of their own.
 */
package app.model;

public enum ProjectKind {
   WORKSPACE,
   CHATS,
   CLOUD;

   ProjectKind() {
   }
}
