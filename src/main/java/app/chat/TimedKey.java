/*
 * Contract for items that expose a string key and a creation instant.
 */
package app.chat;

import java.time.Instant;

public interface TimedKey {

   Instant getCreatedAt();

   String getKey();
}
