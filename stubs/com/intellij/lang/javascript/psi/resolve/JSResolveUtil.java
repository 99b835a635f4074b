// Stand-in for the host IDE's resolve and type inference: plain names and the types of simple initializers.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public class JSResolveUtil {
    /** The nearest declaration of the name in the enclosing blocks, functions and file. */
    public static @Nullable PsiElement resolveName(PsiElement reference, @Nullable String name) {
        for (PsiElement scope = reference.getParent(); scope != null && name != null; scope = scope.getParent()) {
            for (PsiElement child : scope.getChildren()) {
                final PsiElement found = child instanceof JSParameterList || child instanceof JSVarStatement
                                         ? findVariable(child, name)
                                         : (child instanceof JSFunction && !(child instanceof JSExpression) && name.equals(((JSFunction) child).getName())
                                            || child instanceof JSClass && name.equals(((JSClass) child).getName())) ? child : null;
                if (found != null) return found;
            }
        }
        return null;
    }

    private static @Nullable PsiElement findVariable(PsiElement element, String name) {
        if (element instanceof JSVariable && name.equals(((JSVariable) element).getName())) return element;
        for (PsiElement child : element.getChildren()) {
            final PsiElement found = child instanceof JSExpression ? null : findVariable(child, name);
            if (found != null) return found;
        }
        return null;
    }

    /** Number, string and boolean literals, `new X(…)`, and references to a variable with a type. */
    public static @Nullable JSType getExpressionJSType(@Nullable JSExpression expression) {
        final JSExpression e = JSParenthesesUtils.stripParentheses(expression);
        String text = null;
        if (e instanceof JSLiteralExpression) {
            final JSLiteralExpressionKind kind = ((JSLiteralExpression) e).getExpressionKind(true);
            text = kind == JSLiteralExpressionKind.QUOTED ? "string"
                   : kind == JSLiteralExpressionKind.BOOLEAN ? "boolean"
                   : kind.isInteger() || kind == JSLiteralExpressionKind.NUMBER ? "number" : null;
        }
        else if (e != null && e.getNode().getElementType() == JSElementTypes.NEW_EXPRESSION) {
            final JSExpression constructor = PsiTreeUtil.getChildOfType(e, JSExpression.class);
            text = constructor == null ? null : constructor.getText();
        }
        else if (e instanceof JSReferenceExpression) {
            final PsiElement target = ((JSReferenceExpression) e).resolve();
            if (target instanceof JSTypeDeclarationOwner && !PsiTreeUtil.isAncestor(target, e, true)) {
                return ((JSTypeDeclarationOwner) target).getType();
            }
        }
        final String typeText = text;
        return typeText == null ? null : format -> typeText;
    }

    public static @Nullable String getQualifiedExpressionType(@Nullable JSExpression expression, PsiFile file) {
        final JSType type = getExpressionJSType(expression);
        return type == null ? null : type.getTypeText(JSType.TypeTextFormat.CODE);
    }

    public static @Nullable JSClass getClassOfContext(PsiElement element) {
        return PsiTreeUtil.getParentOfType(element, JSClass.class, false);
    }
}
