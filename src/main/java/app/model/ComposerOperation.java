/*
 * Lists composer queue operations, each tied to the fixed string name used for it on the wire.
 */
package app.model;

public enum ComposerOperation {
   ADD("queue_add"),
   EDIT("queue_edit"),
   WITHDRAW("queue_withdraw"),
   STEER("queue_steer"),
   GET("queue_get"),
   GET_ITEM("queue_get_item");

   public final String wireName;

   private ComposerOperation(String wireName) {
      this.wireName = wireName;
   }
}
