// Stand-in for the host IDE's side effect check: a call, `new`, an assignment, `++`/`--` or `delete` inside.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;

public class SideEffectChecker {
    public static boolean mayHaveSideEffects(JSExpression expression) {
        return SyntaxTraverser.psiTraverser(expression).filter(SideEffectChecker::hasSideEffect).isNotEmpty();
    }

    private static boolean hasSideEffect(PsiElement element) {
        final IElementType type = element.getNode().getElementType();
        if (element instanceof JSPrefixExpression) {
            final String sign = element.getFirstChild().getText();
            return sign.equals("++") || sign.equals("--") || sign.equals("delete");
        }
        return type == JSElementTypes.CALL_EXPRESSION || type == JSElementTypes.NEW_EXPRESSION
               || type == JSElementTypes.ASSIGNMENT_EXPRESSION || type == JSElementTypes.POSTFIX_EXPRESSION;
    }
}
