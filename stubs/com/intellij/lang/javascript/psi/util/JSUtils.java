// Stand-in for the host IDE's JavaScript PSI helpers.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.Nullable;

public class JSUtils {
    public static boolean isLineBreakWhiteSpace(@Nullable PsiElement element) {
        return element instanceof PsiWhiteSpace && element.textContains('\n');
    }

    public static JSExpression getTopmostParenthesizedOrSelf(JSExpression expression) {
        while (expression.getParent() instanceof JSParenthesizedExpression) {
            expression = (JSExpression) expression.getParent();
        }
        return expression;
    }
}
