// Stand-in for the host IDE's TypeScript type naming: the type's code text.
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;

public class TypeScriptUtil {
    public static String getShortestTypeNameInContext(JSType type, PsiElement context) {
        return type.getTypeText(JSType.TypeTextFormat.CODE);
    }
}
