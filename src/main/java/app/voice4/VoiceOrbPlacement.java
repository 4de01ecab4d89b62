/*
 * Two orb placements, numbered 1 and 2 in VoiceStateOrdinals.
 */
package app.voice4;

public enum VoiceOrbPlacement {
    CENTERED,
    DOCKED
}
