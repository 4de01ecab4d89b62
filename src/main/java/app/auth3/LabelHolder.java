/*
 * Holds a mutable label beside a final lock object.
 */
package app.auth3;

public final class LabelHolder {
   public final Object lock = new Object();
   public String label;
}
