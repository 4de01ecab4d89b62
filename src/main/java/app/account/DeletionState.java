/*
 * Three deletion outcomes, each paired with a lowercase wireName string.
 */
package app.account;

public enum DeletionState {
  REMOTE_DELETED("remote_deleted"),
  LOCAL_ONLY_NO_PUSH_ID("local_only_no_push_id"),
  LOCAL_ONLY_NO_IDENTIFIERS("local_only_no_identifiers");

  public final String wireName;

  DeletionState(String str) {
    this.wireName = str;
  }
}
