// Stand-in for the host IDE's JavaScript code style: statements end with a semicolon.
package com.intellij.lang.javascript.formatter;

import com.intellij.psi.PsiElement;

public class JSCodeStyleSettings {
    public static String getSemicolon(PsiElement context) {
        // Always a semicolon in this stub, whatever the code style, unlike the IDE, which follows
        // the style's semicolon setting.
        return ";";
    }
}
