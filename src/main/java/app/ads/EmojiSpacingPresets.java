/*
 * Holds a fixed set of spacing presets, each pairing a scale factor with a string of spacing
 * characters, and two arrays of emoji strings. All are static constants, read through getters on
 * the single INSTANCE. The getters return the stored objects and arrays directly, so every caller
 * shares the same instances.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiSpacingPresets {
    /**
     * The only instance, since the constructor is private; every getter reads static fields, so
     * all calls through INSTANCE see the same data.
     */
    public static final EmojiSpacingPresets INSTANCE = new EmojiSpacingPresets();

    /**
     * The scales of the presets declared here range from 0.95 (presetCompact) to 1.45
     * (presetExtraWide), with presetDefault at 1.0 in between.
     */
    private static final SpacingPreset presetDefault = new SpacingPreset(1.0000f, "\u200A\u2005\u2008\u2008\u2008");
    private static final SpacingPreset presetBig = new SpacingPreset(1.3000f, "\u2009\u00A0\u00A0\u2008\u2008\u2008");

    private static final SpacingPreset presetCompact = new SpacingPreset(0.9500f, "\u2006\u2006\u00A0\u00A0\u2008");
    private static final SpacingPreset presetMedium = new SpacingPreset(1.0160f, "\u200A\u200A\u2006\u2006\u2006\u2009\u2005");
    /**
     * presetSlightlyWide and presetWideAlt hold the same scale and spaces but are separate
     * objects, and SpacingPreset does not override equals, so both equals and == tell them apart.
     */
    private static final SpacingPreset presetSlightlyWide = new SpacingPreset(1.0200f, "\u2009\u2009\u00A0\u2005\u2008");
    private static final SpacingPreset presetExtraWide = new SpacingPreset(1.4500f, "\u2006\u2006\u2005\u2008\u2008\u2008\u2008");
    private static final SpacingPreset presetWideAlt = new SpacingPreset(1.0200f, "\u2009\u2009\u00A0\u2005\u2008");
    /**
     * presetNarrow, presetNarrowAlt and presetNarrowAlt2 are three distinct objects with identical
     * values; which one a caller gets depends only on the getter it calls.
     */
    private static final SpacingPreset presetNarrow = new SpacingPreset(0.9800f, "\u2006\u2009\u00A0\u2005\u2008");
    private static final SpacingPreset presetNarrowAlt = new SpacingPreset(0.9800f, "\u2006\u2009\u00A0\u2005\u2008");
    private static final SpacingPreset presetNarrowAlt2 = new SpacingPreset(0.9800f, "\u2006\u2009\u00A0\u2005\u2008");


    private static final SpacingPreset presetMildWide = new SpacingPreset(1.0300f, "\u2006\u2005\u2005\u2005\u00A0");
    private static final SpacingPreset presetWide = new SpacingPreset(1.1200f, "\u2005\u2005\u2005\u2008\u2008");


    /**
     * Ten entries; getSquareEmojis hands out this array itself, so a write to one of its elements
     * is seen by every other caller.
     */
    private static final String[] squareEmojis = new String[]{
            "\u2205", "\u2B1C", "\u2B1B", "\uD83D\uDFEB", "\uD83D\uDFEA", "\uD83D\uDFE6", "\uD83D\uDFE9", "\uD83D\uDFE8", "\uD83D\uDFE7", "\uD83D\uDFE5"
    };
    /**
     * Entries are one or two chars long, so each element must be handled as a whole string and not
     * as a single char. Some values appear more than once, for example the entry at index 6 shows
     * up again later, so an indexOf lookup returns the first position.
     */
    private static final String[] emojis = new String[]{
            "\u2764\uFE0F", "\uD83D\uDC8B", "\uD83D\uDE08", "\uD83E\uDD75", "\uD83C\uDF38", "\uD83C\uDF8A", "\uD83D\uDC97", "\uD83D\uDCA9",
            "\u2728", "\uD83D\uDC51", "\uD83D\uDC90", "\uD83C\uDFB6", "\uD83D\uDDA4", "\u2763\uFE0F", "\uD83C\uDF39", "\uD83D\uDC9E",
            "\uD83D\uDC93", "\uD83D\uDE21", "\uD83D\uDCA5", "\uD83D\uDC95", "\uD83D\uDC94", "\uD83D\uDC96", "\uD83D\uDC97", "\uD83D\uDC9C",
            "\uD83D\uDC99", "\uD83D\uDC80", "\uD83D\uDE02", "\uD83E\uDD23", "\uD83D\uDC4D", "\uD83D\uDE2D", "\uD83D\uDE4F", "\uD83D\uDE18",
            "\uD83E\uDD70", "\uD83D\uDE0D", "\uD83D\uDE0A", "\uD83C\uDF89", "\uD83D\uDE01", "\uD83E\uDD7A", "\uD83D\uDE05", "\uD83D\uDD25",
            "\u263A\uFE0F", "\uD83E\uDD26", "\u2665\uFE0F", "\uD83E\uDD37", "\uD83D\uDE44", "\uD83D\uDE06", "\uD83E\uDD17", "\uD83D\uDE09",
            "\uD83C\uDF82", "\uD83E\uDD14", "\uD83D\uDC4F", "\uD83D\uDE42", "\uD83D\uDE33", "\uD83E\uDD73", "\uD83D\uDE0E", "\uD83D\uDC4C",
            "\uD83D\uDE14", "\uD83D\uDCAA", "\uD83D\uDC40", "\uD83D\uDE0B", "\uD83D\uDE0F", "\uD83D\uDE22", "\uD83D\uDC49", "\uD83D\uDE29",
            "\uD83D\uDCAF", "\uD83C\uDF88", "\uD83D\uDE03", "\uD83D\uDE1C", "\uD83D\uDE48", "\uD83E\uDD1E", "\uD83D\uDE04", "\uD83E\uDD24",
            "\uD83D\uDE4C", "\uD83E\uDD2A", "\uD83D\uDE00", "\uD83D\uDC47", "\uD83D\uDE0C", "\uD83E\uDD29", "\uD83D\uDE43", "\uD83D\uDE2C",
            "\uD83D\uDE31", "\uD83D\uDE34", "\uD83E\uDD2D", "\uD83D\uDE10", "\uD83C\uDF1E", "\uD83D\uDE12", "\uD83D\uDE07", "\u270C\uFE0F", "\uD83D\uDE1E",
            "\uD83D\uDC9A", "\u2600\uFE0F", "\uD83D\uDCB0", "\uD83D\uDE1A", "\uD83C\uDF81", "\uD83D\uDE4B", "\u2639\uFE0F", "\uD83D\uDE11",
            "\uD83E\uDD74", "\uD83D\uDC48", "\u2705"
    };

    public final String[] getSquareEmojis() {
        return squareEmojis;
    }

    public final SpacingPreset getPresetWide() {
        return presetWide;
    }

    public final SpacingPreset getPresetWideAlt() {
        return presetWideAlt;
    }

    public final SpacingPreset getPresetNarrowAlt() {
        return presetNarrowAlt;
    }

    public final SpacingPreset getPresetCompact() {
        return presetCompact;
    }


    public final String[] getEmojis() {
        return emojis;
    }

    public final SpacingPreset getPresetDefault() {
        return presetDefault;
    }

    public final SpacingPreset getPresetNarrow() {
        return presetNarrow;
    }

    public final SpacingPreset getPresetNarrowAlt2() {
        return presetNarrowAlt2;
    }

    public final SpacingPreset getPresetMedium() {
        return presetMedium;
    }

    public final SpacingPreset getPresetMildWide() {
        return presetMildWide;
    }

    public final SpacingPreset getPresetExtraWide() {
        return presetExtraWide;
    }

    public final SpacingPreset getPresetSlightlyWide() {
        return presetSlightlyWide;
    }

    public final SpacingPreset getPresetBig() {
        return presetBig;
    }


    /**
     * Immutable pair: both fields are final and are set once in the constructor.
     */
    public static final class SpacingPreset {
        private final float scale;

        private final String spaces;

        /**
         * The spaceBack argument is stored as spaces; a null argument is rejected here, so
         * getSpaces never returns null.
         */
        public SpacingPreset(float scale, String spaceBack) {
            Intrinsics.checkNotNullParameter(spaceBack, "spaceBack");
            this.scale = scale;
            this.spaces = spaceBack;
        }

        public final String getSpaces() {
            return spaces;
        }

    }

    private EmojiSpacingPresets() {
    }
}
