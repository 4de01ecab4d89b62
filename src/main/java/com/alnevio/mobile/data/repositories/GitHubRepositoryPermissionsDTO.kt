/*
 * Holds five optional permission flags, each defaulting to null. Equality compares all five flags,
 * and hashCode folds them together with multiplier 31.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class GitHubRepositoryPermissionsDTO(
  public val admin: Boolean? = null,
  public val maintain: Boolean? = null,
  public val push: Boolean? = null,
  public val triage: Boolean? = null,
  public val pull: Boolean? = null,
) {
  public override fun toString(): String =
      "GitHubRepositoryPermissionsDTO(" + "admin=$admin, maintain=$maintain, push=$push, triage=$triage, pull=$pull" + ")"

  /**
   * Null counts as 0, so an instance with every flag null hashes to 0. With only admin set to
   * true, the result is 1231 times 31 to the fourth power, which is 1136854351.
   */
  public override fun hashCode(): Int {
    var result = admin?.hashCode() ?: 0
    result = (31 * result) + (maintain?.hashCode() ?: 0)
    result = (31 * result) + (push?.hashCode() ?: 0)
    result = (31 * result) + (triage?.hashCode() ?: 0)
    result = (31 * result) + (pull?.hashCode() ?: 0)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GitHubRepositoryPermissionsDTO) return false

    if (this.admin != other.admin) return false
    if (this.maintain != other.maintain) return false
    if (this.push != other.push) return false
    if (this.triage != other.triage) return false
    if (this.pull != other.pull) return false
    return true
  }
}
