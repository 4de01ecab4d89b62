package app.auth2;

/** The sign-in fields' spacing in dp (AuthFieldSlot kind 3 reads it; 8 is a guess). */
public abstract class AuthDimens {
    public static final float spacing = 8f;
}
