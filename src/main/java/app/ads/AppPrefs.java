/*
 * Holds the app's persisted settings in one SharedPreferences file named after the package. Each
 * setting is a typed wrapper (string, boolean, int or long) bound to a fixed key. The wrappers are
 * inner classes that read and write through the enclosing instance's prefs field, so each get goes
 * to storage and each set writes with apply(). One shared instance is built by the first
 * Companion.getOrCreate call from the Context passed there, since the plain constructor is
 * private. Beside the stored settings sit plain int codes: 1 and 2 for the set cases, 0 for the
 * two unknown fields.
 */
package app.ads;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppPrefs extends ContextWrapper {
    /**
     * Built with PrefsCreator, so the first getOrCreate call fixes the Context that every later
     * caller shares.
     */
    public static final Companion Companion = new Companion(null);
    private final SharedPreferences prefs;
    private final StringPref lastAnr;
    private final LongPref disableAdsStartTime;
    private final BoolPref newLine;
    private final int inEea;
    private final int outsideEea;
    private final BoolPref textRepeaterCountLocked;
    /**
     * Never assigned, so it stays 0, the same value the eeaCitizen IntPref returns before anything
     * is stored.
     */
    private int eeaUnknown;
    private final BoolPref emojiListLocked;
    private IntPref eeaCitizen;
    /**
     * Likewise stays 0, matching what personalize returns while its key is unset.
     */
    private int consentUnknown;
    private final StringPref emojiBackground;
    private final StringPref emojiDisplay;
    private IntPref personalize;
    /**
     * Reads return 0L while the key has never been written; apply() changes the in-memory value at
     * once and writes to disk later.
     */
    public final class LongPref {
        private final String key;

        public LongPref(String key) {
            Intrinsics.checkNotNullParameter(key, "name");
            this.key = key;
        }

        public final long getValue() {
            return getPrefs(AppPrefs.this).getLong(key, 0L);
        }

        public final void setValue(long value) {
            getPrefs(AppPrefs.this).edit().putLong(key, value).apply();
        }
    }

    private final int consentPersonalized;
    private final StringPref spaces;
    private final int consentNonPersonalized;

    /**
     * Static accessor that lets the inner wrapper classes reach the private prefs field of a given
     * instance.
     */
    public static final SharedPreferences getPrefs(AppPrefs appPrefs) {
        return appPrefs.prefs;
    }

    // The shared instance, for Kotlin callers, which cannot reach the Companion field.
    public static final AppPrefs getOrCreate(Context context) {
        // Delegates to the SingletonHolder, so the Context of the first call is wrapped for good
        // and contexts passed afterwards are ignored.
        return Companion.getOrCreate(context);
    }

    public final LongPref getDisableAdsStartTime() {
        return this.disableAdsStartTime;
    }

    public final StringPref getEmojiBackground() {
        return this.emojiBackground;
    }

    public final StringPref getEmojiDisplay() {
        return this.emojiDisplay;
    }

    public final BoolPref getEmojiListLocked() {
        return this.emojiListLocked;
    }

    public final IntPref getEeaCitizen() {
        return this.eeaCitizen;
    }

    public final StringPref getLastAnr() {
        return this.lastAnr;
    }

    public final BoolPref getNewLine() {
        return this.newLine;
    }

    public final int getOutsideEea() {
        return this.outsideEea;
    }

    public final int getConsentNonPersonalized() {
        return this.consentNonPersonalized;
    }

    public final int getConsentPersonalized() {
        return this.consentPersonalized;
    }

    public final IntPref getPersonalize() {
        return this.personalize;
    }

    public final StringPref getSpaces() {
        return this.spaces;
    }

    public final BoolPref getTextRepeaterCountLocked() {
        return this.textRepeaterCountLocked;
    }

    public final int getEeaUnknown() {
        return this.eeaUnknown;
    }

    public final int getConsentUnknown() {
        return this.consentUnknown;
    }

    public final int getInEea() {
        return this.inEea;
    }

    /**
     * Private, so instances come only through the marker overload below, which PrefsCreator calls.
     */
    private AppPrefs(Context context) {
        super(context);
        // One private file named after the package holds every key declared in this class.
        SharedPreferences sharedPreferences = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(pac\u2026me, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        // Mask 2 discards the second argument, so lastANR defaults to null.
        this.lastAnr = new StringPref("lastANR", null, 2, null);
        this.disableAdsStartTime = new LongPref("disableAdsStartTime");
        this.newLine = new BoolPref("newLine", true);
        this.inEea = 1;
        this.outsideEea = 2;
        this.textRepeaterCountLocked = new BoolPref("textRepeaterCountLocked", true);
        this.emojiListLocked = new BoolPref("emojiListLocked", true);
        // Defaults are read from EmojiSpacingPresets during construction, so those arrays must
        // hold at least 2 and 33 entries or this throws ArrayIndexOutOfBoundsException.
        this.emojiBackground = new StringPref("emojiBackground", EmojiSpacingPresets.INSTANCE.getSquareEmojis()[1]);
        this.emojiDisplay = new StringPref("emojiDisplay", EmojiSpacingPresets.INSTANCE.getEmojis()[32]);
        this.spaces = new StringPref("spaces", EmojiSpacingPresets.INSTANCE.getPresetDefault().getSpaces());
        // Mask 14 is 2|4|8, so value, scale and offset all default to 0 whatever the arguments.
        this.personalize = new IntPref("personalize", 0, 0.0F, 0.0F, 14, null);
        this.consentPersonalized = 1;
        this.consentNonPersonalized = 2;
        this.eeaCitizen = new IntPref("eeaCitizen", 0, 0.0F, 0.0F, 14, null);
    }

    /**
     * The marker is ignored; this overload gives PrefsCreator a way past the private constructor.
     */
    public AppPrefs(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * Each read hits storage with the given default, so newLine and both locked flags read true
     * until something stores false.
     */
    public final class BoolPref {
        private final String key;
        private final boolean defaultValue;

        public BoolPref(String key,boolean defaultValue) {
            Intrinsics.checkNotNullParameter(key, "name");
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public final boolean getValue() {
            return getPrefs(AppPrefs.this).getBoolean(key,defaultValue);
        }

        public final void setValue(boolean value) {
            getPrefs(AppPrefs.this).edit().putBoolean(key,value).apply();
        }
    }

    /**
     * Reads the outer prefs field directly instead of through getPrefs; both reach the same
     * SharedPreferences.
     */
    public final class StringPref {
        private final String defaultValue;
        private final String key;

            public StringPref(String key, String defaultValue) {
                Intrinsics.checkNotNullParameter(key, "name");
                this.key = key;
                this.defaultValue = defaultValue;
            }

        // Bit 2 of the mask falls back to a null default value.
        public StringPref(String key, String defaultValue, int mask, DefaultConstructorMarker marker) {
            this(key, (mask & 2) != 0 ? null : defaultValue);
        }

            /**
             * Returns defaultValue, which may be null, when the key is absent.
             */
            public final String getValue() { return prefs.getString(key, defaultValue);
            }

        /**
         * Passing null to putString removes the key, so the next read falls back to the default.
         */
        public final void setValue(String value) { prefs.edit().putString(key, value).apply();}

        // Writes the default value back and returns true if the stored value changed
        public final boolean saveAndCheckChanged() {
            // Captured before the write, because apply() updates the in-memory map at once and
            // getValue afterwards already sees the default.
            final String before = this.getValue();
            prefs.edit().putString(key,defaultValue).apply();
            // Intrinsics.areEqual compares null-safely: stored "a" with default "b" gives true, a
            // key already holding the default gives false, and an absent key with a null default
            // gives false.
            return (!Intrinsics.areEqual(getValue(),before));
        }
    }

    /**
     * Reads return defaultValue when the key is absent, which is 0 for both instances built with
     * mask 14.
     */
    public final class IntPref {
        private final String key;
        private final int defaultValue;
        private final float defaultScale;
        private final float defaultOffset;

        public IntPref(String key, int defaultValue, float defaultScale, float defaultOffset) {
            Intrinsics.checkNotNullParameter(key, "name");
            this.key = key;
            this.defaultValue = defaultValue;
            this.defaultScale = defaultScale;
            this.defaultOffset = defaultOffset;
        }

        // Bits 2, 4 and 8 of the mask fall back to zero defaults.
        public  IntPref(String name, int defaultValue, float defaultScale, float defaultOffset, int mask,DefaultConstructorMarker marker) {
            this(name,
                    (mask & 2) != 0 ? 0 : defaultValue,
                    (mask & 4) != 0 ? 0.0F : defaultScale,
                    (mask & 8) != 0 ? 0.0F : defaultOffset);
        }

        public final int getValue() {
            return getPrefs(AppPrefs.this).getInt(key, defaultValue);
        }

        public final void setValue(int value) {
            getPrefs(AppPrefs.this).edit().putInt(key, value).apply();
        }

    }

    /**
     * Holds the single AppPrefs; PrefsCreator is the factory SingletonHolder runs once.
     */
    public static final class Companion extends SingletonHolder<AppPrefs, Context> {
        private Companion() {
            super(PrefsCreator.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
