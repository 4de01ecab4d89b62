/*
 * Wraps a single GitHubRepositoryDTO under the repo key. Equality and hash code come from the
 * wrapped repo alone, so two wrappers are equal exactly when their repos are equal.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class GitHubRepositoryItemDTO(
  public val repo: GitHubRepositoryDTO,
) {
  public override fun toString(): String = "GitHubRepositoryItemDTO(" + "repo=$repo" + ")"

  public override fun hashCode(): Int = repo.hashCode()

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GitHubRepositoryItemDTO) return false

    if (this.repo != other.repo) return false
    return true
  }
}
