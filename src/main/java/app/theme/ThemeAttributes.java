/*
 * Holds one shared static array of twelve integer attribute ids in a fixed order.
 */
package app.theme;

public abstract class ThemeAttributes {
    public static final int[] attributeIds = {16842948, 16842987, 16842993, 2130968797, 2130968798, 2130968799, 2130968800,
            2130968801, 2130968885, 2130969078, 2130969122, 2130969141};
}
