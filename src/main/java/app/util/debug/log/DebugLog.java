/*
 * Static helpers that join a label and a value by plain string concatenation; the int forms write
 * the number in decimal, so ("faild -- ", 3) gives "faild -- 3", and a null String value is
 * appended as the text "null". The builder forms return a new StringBuilder already holding the
 * text, which sd_JsonClient extends with append and finishes with toString to build download
 * addresses.
 */
package app.util.debug.log;

/**
 * Joins a label with a value for the app's debug texts. The String forms return the joined text;
 * the StringBuilder forms start a builder with it for the caller to append to.
 */
public final class DebugLog {

    public static String concat(String text, String value) {
        return text + value;
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    public static String concatInt(String text, int value) {
        return text + value;
    }

    public static String join(String text, int value) {
        return text + value;
    }

    public static String joinText(String text, String value) {
        return text + value;
    }

    public static String log(String text, int value) {
        return text + value;
    }

    public static String numberMessage(String text, int value) {
        return text + value;
    }

    public static String textMessage(String text, String value) {
        return text + value;
    }

    public static StringBuilder startBuilder(String text, String value) {
        return new StringBuilder(text).append(value);
    }

    /**
     * message, messageBuilder, builder and startUrl all return a builder holding just the text; a
     * null text throws NullPointerException from the StringBuilder constructor.
     */
    public static StringBuilder message(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder messageBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startUrl(String text) {
        return new StringBuilder(text);
    }
}
