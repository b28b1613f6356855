package app.support.text;

public class UrlBuilder {
    /**
     * Appends the base address and the page to the builder and returns the whole address.
     */
    public static String build(StringBuilder builder, String base, String page) {
        return builder.append(base).append(page).toString();
    }
}
