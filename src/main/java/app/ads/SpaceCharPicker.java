/*
 * Builds a run of narrow space characters whose combined drawn width equals that of a fixed
 * reference string, measured with the app's font at one fixed size, and saves it in AppPrefs.
 * applySpace stores the reference width in PopupRegistry, measures each candidate character, asks
 * CombinationFinder for strings matching that width, and keeps the shortest. hasGlyph later
 * compares other text against the stored width.
 */
package app.ads;

import android.content.Context;
import android.graphics.Paint;

import androidx.core.content.res.ResourcesCompat;

import com.zenvedor.textrepeater.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.text.CharsKt;
import kotlin.text.Regex;

public final class SpaceCharPicker {
    private final Paint paint;
    private final AppPrefs store;
    /**
     * Candidate characters; their widths are passed to the finder in the same order as this array.
     */
    private final char[] spaceChars = {8202, 8198, 8201, 160, 8197, 8200};

    public SpaceCharPicker(Context c, AppPrefs p) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(p, "p");
        this.store = p;
        Paint textPaint = new Paint();
        textPaint.setTypeface(ResourcesCompat.getFont(c, R.font.montserrat_medium));
        // Every width is measured at this one size and truncated to int, so the match holds only
        // in those integer units.
        textPaint.setTextSize(187.0f);
        this.paint = textPaint;
    }

    private final float measureWidth(String s) {
        return this.paint.measureText(s, 0, s.length());
    }

    public final void applySpace() {
        PopupRegistry.setSpaceWidth((int) measureWidth("\uD83D\uDE01"));
        ArrayList list = new ArrayList();
        for (char element : this.spaceChars) {
            list.add(Integer.valueOf((int) measureWidth(String.valueOf(element))));
        }
        Iterator it = new CombinationFinder().findCombinations(PopupRegistry.getSpaceWidth(), list, this.spaceChars).iterator();
        // An empty result throws NoSuchElementException, so applySpace fails instead of saving
        // nothing.
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        // keep the shortest combination
        Object next = it.next();
        if (it.hasNext()) {
            // The strict greater-than keeps the first of several equally long strings. Lengths are
            // compared before escapes are replaced, so an escape counts as six characters.
            int size = ((String) next).length();
            do {
                Object e = it.next();
                int size2 = ((String) e).length();
                if (size > size2) {
                    next = e;
                    size = size2;
                }
            } while (it.hasNext());
        }
        // Escape text in the chosen string is turned into real characters before saving.
        this.store.getSpaces().setValue(replaceUnicodeEscapes((String) next));
    }

    private final String replaceUnicodeEscapes(String s) {
        // Matches a literal backslash, u and four hex digits. Each match becomes one char with
        // that code; hex digits 0041, for example, give char value 65.
        Iterator it = new Regex("\\\\u[\\dA-Fa-f]{4}").findAll(s, 0).iterator();
        String str = s;
        while (it.hasNext()) {
            kotlin.text.MatchResult match = (kotlin.text.MatchResult) it.next();
            String hex = match.getValue().substring(2);
            Intrinsics.checkNotNullExpressionValue(hex, "this as java.lang.String).substring(startIndex)");
            char c = (char) Integer.parseInt(hex, CharsKt.checkRadix(16));
            // Replaces every occurrence of the matched text case-sensitively, so when an escape
            // repeats, later matches of it find nothing left to replace.
            str = kotlin.text.StringsKt.replace(str, match.getValue(), String.valueOf(c), false);
        }
        return str;
    }

    public final boolean hasGlyph(String e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // True only if the font has a glyph for the text and its truncated width equals the width
        // stored by applySpace, so applySpace must run first for a meaningful answer.
        return this.paint.hasGlyph(e) && ((int) measureWidth(e)) == PopupRegistry.getSpaceWidth();
    }
}
