/*
 * Three layout sizes; cardWidth derives from cornerRadius as 36 × 6 + 12 = 228.
 */
package app.chat;

public abstract class SizeConstants {

    public static final float cornerRadius = 36;
    public static final float cardWidth = SizeConstants.cornerRadius * 6 + 12;
    public static final float cardSpacing = 24;
}
