/*
 * Two constants, STARTS then ENDS; declaration order fixes their ordinals at 0 and 1.
 */
package app.chat;

public enum Boundary {
   STARTS,
   ENDS;

}
