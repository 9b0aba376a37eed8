package com.ralvimex.lib.util;

import android.content.Context;

import com.ralvimex.fishingapp.R;

import java.util.regex.Pattern;

public final class StringUtils {
    /**
     * The local part allows letters, digits, _ . + and -; the domain needs at least one dot.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");

    /** Null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equals: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * False when either argument is null.
     */
    public static boolean isPrefixOf(String prefix, String s) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    /** The code sent by SMS or e-mail: 4 to 6 digits. */
    public static boolean isVerifyCode(String s) {
        return s != null && VERIFY_CODE.matcher(s).matches();
    }

    /** Whether the text holds a word of the sensitive_words list. */
    public static boolean containsSensitiveWord(Context context, String text) {
        // True exactly when masking changes the text.
        return !formatContent(context, text).equals(text);
    }

    /** The text with each sensitive word masked by as many '*'. */
    public static String formatContent(Context context, String text) {
        if (isEmpty(text)) {
            return text;
        }
        // Words are masked in list order, so a word already covered by an earlier mask no longer
        // matches.
        for (String word : context.getResources().getStringArray(R.array.sensitive_words)) {
            if (!isEmpty(word)) {
                // One '*' per char of the word: "abc" becomes "***". Matching is case-sensitive.
                text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return text;
    }
}
