/*
 * Maps each task state's ordinal to a switch case number from 1 to 3, so a switch over states
 * stays correct if constants are reordered.
 */
package app.diagnostics;

public abstract class TaskStateMapping {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[TaskState.values().length];
      mapping[TaskState.STARTED.ordinal()] = 1;
      mapping[TaskState.SUCCEEDED.ordinal()] = 2;
      mapping[TaskState.FAILED.ordinal()] = 3;
      $EnumSwitchMapping$0 = mapping;
   }
}
