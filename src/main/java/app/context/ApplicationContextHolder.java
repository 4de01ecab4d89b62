/*
 * Process-wide singleton that stores one Context, set by the first initialize call with a non-null
 * argument; later calls keep it.
 */
package app.context;

import android.content.Context;

public final class ApplicationContextHolder {
   public static final ApplicationContextHolder INSTANCE = new ApplicationContextHolder();
   public Context context = null;
   public volatile boolean initialized = false;
   public long lastInitMs = 0L;

   /**
    * Synchronized so two threads cannot both see a null context and store different ones; a null
    * argument is ignored.
    */
   public final synchronized void initialize(Context context) {
      if (this.context == null) {
         if (context == null) {
            return;
         }

         // Prefer the application context so no activity is retained.
         if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
         } else {
            this.context = context;
         }
      }

   }
}
