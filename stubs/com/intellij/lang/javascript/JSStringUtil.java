// Stand-in for the host IDE's string literal helpers.
package com.intellij.lang.javascript;

import com.intellij.psi.PsiElement;

public class JSStringUtil {
    public static boolean isDoubleQuoteStringLiteral(PsiElement element) {
        return isQuoted(element.getText(), '"');
    }

    public static boolean isSingleQuoteStringLiteral(PsiElement element) {
        return isQuoted(element.getText(), '\'');
    }

    private static boolean isQuoted(String text, char quote) {
        return text.length() >= 2 && text.charAt(0) == quote && text.charAt(text.length() - 1) == quote;
    }

    /** Turns the outer quotes to the other kind, escapes the new quote inside and unescapes the old one. */
    public static String changeQuotes(String text) {
        final char oldQuote = text.charAt(0);
        final char newQuote = oldQuote == '"' ? '\'' : '"';
        final StringBuilder result = new StringBuilder().append(newQuote);
        for (int i = 1; i < text.length() - 1; i++) {
            final char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() - 1) {
                if (text.charAt(i + 1) != oldQuote) result.append(c);
                result.append(text.charAt(++i));
            }
            else {
                if (c == newQuote) result.append('\\');
                result.append(c);
            }
        }
        return result.append(newQuote).toString();
    }
}
