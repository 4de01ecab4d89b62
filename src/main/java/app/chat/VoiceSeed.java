/*
 * A value object pairing a SessionScope with a list of conversations. Equality, hashing and text
 * output are all built from both fields.
 */
package app.chat;

import app.model.SessionScope;
import java.util.ArrayList;

public final class VoiceSeed {
   public final SessionScope scope;
   public final ArrayList conversations;

   public VoiceSeed(SessionScope scope, ArrayList conversations) {
      this.scope = scope;
      this.conversations = conversations;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof VoiceSeed) {
            VoiceSeed seed = (VoiceSeed)other;
            // Both fields must be non-null. The lists are compared with ArrayList.equals, so
            // element order matters.
            if(!this.scope.equals(seed.scope) || !this.conversations.equals(seed.conversations)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Combines the scope hash and the list hash. For example, hashes 2 and 5 give 2*31+5 = 67.
      return this.scope.hashCode() * 31 + this.conversations.hashCode();
   }

   @Override
   public final String toString() {
      return "VoiceSeed(scope=" + this.scope + ", conversations=" + this.conversations + ")";
   }
}
