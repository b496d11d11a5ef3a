/* Stand-in for otaliastudios Autocomplete's CharPolicy (library not served): the popup shows while the
   word at the cursor starts with the trigger character (e.g. '@'); the query is the rest of that word. */
package com.otaliastudios.autocomplete;

import android.text.Selection;
import android.text.Spannable;

public class CharPolicy implements AutocompletePolicy {
    private static char sLastChar = '@';
    private final char mChar;

    public CharPolicy(char trigger) {
        mChar = trigger;
        sLastChar = trigger;
    }

    /** Start (after the trigger) and end of the query at the cursor, or null when there is none. */
    public static int[] getQueryRange(Spannable text) {
        return range(text, Selection.getSelectionEnd(text), sLastChar);
    }

    private static int[] range(CharSequence text, int cursor, char trigger) {
        if (cursor < 0 || cursor > text.length()) return null;
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == trigger) {
                return i == 0 || Character.isWhitespace(text.charAt(i - 1)) ? new int[]{i + 1, cursor} : null;
            }
            if (Character.isWhitespace(c)) return null;
        }
        return null;
    }

    @Override
    public boolean shouldShowPopup(Spannable text, int cursorPos) {
        return range(text, cursorPos, mChar) != null;
    }

    @Override
    public boolean shouldDismissPopup(Spannable text, int cursorPos) {
        return range(text, cursorPos, mChar) == null;
    }

    @Override
    public CharSequence getQuery(Spannable text) {
        int[] r = range(text, Selection.getSelectionEnd(text), mChar);
        return r == null ? "" : text.subSequence(r[0], r[1]);
    }

    @Override
    public void onDismiss(Spannable text) {
    }
}
