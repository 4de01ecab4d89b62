/*
 * An immutable value of four packed long colors and one float opacity. Its equality, hashing and
 * text form each cover all five fields, so a new field has to be added to all three methods
 * together.
 */
package app.cytalio;

import app.compose.graphics.LifecycleSupport;
import app.compose.graphics.BorderStrokeFactory;

/**
 * Colors used for the send button and the user's message bubbles.
 */
public final class AvatarColors {

    public AvatarColors(long sendColor, long userColor, long sendText, long userText, float quote) {
        this.sendColor = sendColor;
        this.userColor = userColor;
        this.sendText = sendText;
        this.userText = userText;
        this.quote = quote;
    }

    public final long sendColor;
    public final long userColor;
    public final long sendText;
    public final long userText;
    public final float quote;

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AvatarColors)) return false;
        AvatarColors o = (AvatarColors) obj;
        // The four colors are compared through BorderStrokeFactory.isEqual rather than with ==.
        if (!BorderStrokeFactory.isEqual(this.sendColor, o.sendColor)) return false;
        if (!BorderStrokeFactory.isEqual(this.userColor, o.userColor)) return false;
        if (!BorderStrokeFactory.isEqual(this.sendText, o.sendText)) return false;
        if (!BorderStrokeFactory.isEqual(this.userText, o.userText)) return false;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(this.quote, o.quote) == 0;
    }

    @Override
    public final int hashCode() {
        int seed = BorderStrokeFactory.hashSeed;
        // The hash starts from sendColor's hash times 31 and folds in userColor, sendText and
        // userText with multiplier 31. It then adds the opacity's hash.
        int result = LifecycleSupport.hashStep(LifecycleSupport.hashStep(LifecycleSupport.hashStep(
                Long.hashCode(sendColor) * 31, 31, userColor), 31, sendText), 31, userText);
        return Float.hashCode(quote) + result;
    }

    @Override
    public final java.lang.String toString() {
        StringBuilder sb = new StringBuilder();
        // The printed labels differ from the field names: sendColor prints as sendBackground,
        // userColor as userBubbleBackground, and so on, under the prefix QbotAvatarColors.
        sb.append("QbotAvatarColors(sendBackground=").append(BorderStrokeFactory.format(sendColor));
        sb.append(", userBubbleBackground=").append(BorderStrokeFactory.format(userColor));
        sb.append(", sendForeground=").append(BorderStrokeFactory.format(sendText));
        sb.append(", userBubbleForeground=").append(BorderStrokeFactory.format(userText));
        sb.append(", userQuoteOpacity=").append(quote);
        sb.append(")");
        return sb.toString();
    }
}
