/*
 * Sync triggers, each paired with a lowercase wireName string.
 */
package app.account;

public enum SyncTrigger {
  INITIAL("initial"),
  TOKEN_CHANGED("token_changed"),
  UNKNOWN("unknown");

  public final String wireName;

  SyncTrigger(String str) {
    this.wireName = str;
  }
}
