package utils;

import java.util.ArrayList;

/**
 * Splitting, trimming and cleaning of user and data text.
 */
public final class TextHelper {

    /** Characters cut from both ends of an entered word. */
    public static final char[] trimChars = {' ', '\t', '\n', '\r', '.', ',', ';', ':', '!', '?', '"', '\''};
    /** Characters kept by {@link #sanitize} beside letters, digits and spaces. */
    public static final char[] allowedChars = {' ', '-', '\'', '.', ',', '!', '?', '(', ')'};

    private TextHelper() {
    }

    /**
     * Literal split on one character. Every field is kept, empty and trailing ones too, so "a||"
     * gives three fields; a text without the separator gives one field.
     */
    public static String[] split(String text, char separator) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /** The text without its leading white space. */
    public static String trimStart(String text) {
        int i = 0;
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return text.substring(i);
    }

    /** The text without any of the given characters at either end. */
    public static String trim(String text, char[] chars) {
        int start = 0;
        int end = text.length();
        while (start < end && contains(chars, text.charAt(start))) {
            start++;
        }
        while (end > start && contains(chars, text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    /**
     * Drops every character that is not a letter, a digit or one of the allowed characters,
     * turns runs of white space into one space and trims the ends.
     */
    public static String sanitize(String text, char[] allowed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                c = ' ';
            }
            if (Character.isLetterOrDigit(c) || contains(allowed, c)) {
                if (c != ' ' || (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ')) {
                    sb.append(c);
                }
            }
        }
        return sb.toString().trim();
    }

    private static boolean contains(char[] chars, char c) {
        for (char x : chars) {
            if (x == c) {
                return true;
            }
        }
        return false;
    }
}
