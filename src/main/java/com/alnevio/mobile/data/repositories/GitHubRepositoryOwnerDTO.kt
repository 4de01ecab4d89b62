/*
 * Holds a repository owner's required login and its optional type and id, both of which default to
 * null. Equality and hash code use all three fields.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class GitHubRepositoryOwnerDTO(
  public val login: String,
  public val type: String? = null,
  public val id: Long? = null,
) {
  public override fun toString(): String = "GitHubRepositoryOwnerDTO(" + "login=$login, type=$type, id=$id" + ")"

  /**
   * Combines the fields with multiplier 31, counting null as 0. For example, login alone with null
   * type and id gives 961 times login.hashCode().
   */
  public override fun hashCode(): Int {
    var result = login.hashCode()
    result = (31 * result) + (type?.hashCode() ?: 0)
    result = (31 * result) + (id?.hashCode() ?: 0)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GitHubRepositoryOwnerDTO) return false

    if (this.login != other.login) return false
    if (this.type != other.type) return false
    if (this.id != other.id) return false
    return true
  }
}
