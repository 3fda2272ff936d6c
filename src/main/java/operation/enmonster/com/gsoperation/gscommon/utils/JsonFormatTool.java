/*
 * Re-indents JSON in a single pass over the characters, with no parsing or validation. One flag
 * tracks whether the scan is inside a string literal, so brackets, commas and colons there are
 * copied untouched. Outside strings, whitespace is dropped and each bracket, comma and colon is
 * rewritten with a line break, the current depth's indentation or a following space.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

/**
 * Indents JSON text for reading: one member per line, four spaces per level. Text inside string
 * values is left as it is; text that does not start as a JSON object or array comes back as given.
 */
public class JsonFormatTool {
    private static final String INDENT = "    ";

    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        String trimmed = json.trim();
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            // The original text, untrimmed, is returned here.
            return json;
        }
        StringBuilder result = new StringBuilder();
        int level = 0;
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // Inside a string every character is copied. The escaped flag makes the character
            // after a backslash never end the string, so \" stays inside it.
            if (inString) {
                result.append(c);
                if (escaped) {
                    escaped = false;
                } else if (c == '\\') {
                    escaped = true;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            // Example: {"a":1,"b":[2]} becomes {, then "a": 1, and "b": [ on lines indented 4,
            // then 2 indented 8, then ] indented 4, then }.
            switch (c) {
                case '"':
                    inString = true;
                    result.append(c);
                    break;
                case '{':
                case '[':
                    // An empty {} comes out as {, a line holding only the indentation, and }.
                    result.append(c).append('\n');
                    level++;
                    indent(result, level);
                    break;
                case '}':
                case ']':
                    result.append('\n');
                    // The clamp stops surplus closing brackets from making the depth negative.
                    level = Math.max(0, level - 1);
                    indent(result, level);
                    result.append(c);
                    break;
                case ',':
                    result.append(c).append('\n');
                    indent(result, level);
                    break;
                case ':':
                    result.append(": ");
                    break;
                // Whitespace outside strings is dropped because every line break and indent is
                // rebuilt.
                case ' ':
                case '\n':
                case '\r':
                case '\t':
                    break;
                default:
                    result.append(c);
                    break;
            }
        }
        return result.toString();
    }

    private static void indent(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append(INDENT);
        }
    }
}
