/*
 * Holds one ResumeContinuation built at class load and shared through the static field EMPTY.
 */
package kd.lambda;

public final class EmptyAnnotationsHolder {
   public static final ResumeContinuation EMPTY = new ResumeContinuation();
}
