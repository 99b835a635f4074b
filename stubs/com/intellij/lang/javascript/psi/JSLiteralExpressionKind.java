// Stand-in for the host IDE's kinds of literal expressions.
package com.intellij.lang.javascript.psi;

public enum JSLiteralExpressionKind {
    QUOTED, INTEGER, NUMBER, BOOLEAN, NULL, REGEXP;

    public boolean isInteger() {
        return this == INTEGER;
    }
}
