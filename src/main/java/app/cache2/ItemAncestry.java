/*
 * An immutable pair of a node count and a deleted flag, whose equality and hashing use both
 * fields.
 */
package app.cache2;

public final class ItemAncestry {
	public final boolean deleted;
	public final int nodes;

	public ItemAncestry(int nodes, boolean deleted) {
		this.deleted = deleted;
		this.nodes = nodes;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
        if (!(obj instanceof ItemAncestry)) {
			return false;
		}
		ItemAncestry itemAncestry = (ItemAncestry) obj;
		return this.deleted == itemAncestry.deleted && this.nodes == itemAncestry.nodes;
	}

	@Override
	public final int hashCode() {
		// For nodes = 3 and deleted = true: 3 + 1231 * 31 = 38164.
		return Integer.hashCode(this.nodes) + (Boolean.hashCode(this.deleted) * 31);
	}

	@Override
	public final String toString() {
		// The text prints deleted before nodes, which is the reverse of the constructor's argument
		// order.
		return "VmItemAncestry(deleted=" + this.deleted + ", nodes=" + this.nodes + ")";
	}
}
