/*
 * Maps each ExecutionStatus ordinal to a switch case number: COMPLETED gives 1, FAILED gives 2,
 * and every other status stays 0.
 */
package app.model;

public abstract class JobStatusMapping2 {
   public static final int[] $SwitchMap$app$model$JobStatus;

   static {
      int[] ordinals = new int[ExecutionStatus.values().length];
      try {
         ordinals[ExecutionStatus.COMPLETED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ordinals[ExecutionStatus.FAILED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$app$model$JobStatus = ordinals;
   }
}
