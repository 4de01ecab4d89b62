/*
 * Value object pairing a crash upload batch id with its files, compared and hashed by both fields.
 */
package app.diagnostics;

import java.io.File;
import java.util.ArrayList;

public final class NativeCrashBatch {
   public final String batchId;
   public final ArrayList<File> files;

   public NativeCrashBatch(String batchId, ArrayList<File> files) {
      this.batchId = batchId;
      // The list is stored as passed, so later changes by the caller show here and alter the
      // hashCode.
      this.files = files;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if(this == other) {
         return true;
      } else {
         if(other instanceof NativeCrashBatch) {
            NativeCrashBatch batch = (NativeCrashBatch)other;
            boolean matches;
            // List equality is order-sensitive, so the same files in another order make two
            // batches unequal.
            if(this.batchId.equals(batch.batchId) && this.files.equals(batch.files)) {
               matches = same;
            } else {
               matches = false;
            }

            if(matches) {
               return same;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.batchId.hashCode() * 31 + this.files.hashCode();
   }

   @Override
   public final String toString() {
      // Each file prints through the list's own toString.
      return "NativeCrashUploadBatch(id=" + this.batchId + ", files=" + this.files + ")";
   }
}
