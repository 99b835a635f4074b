// Stand-in for the host IDE's precedence helpers (smaller binds tighter; multiplicative is 6).
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JSParenthesesUtils {
    private static final List<List<String>> BINARY = List.of(List.of("**"), List.of("*", "/", "%"), List.of("+", "-"),
        List.of("<<", ">>", ">>>"), List.of("<", ">", "<=", ">=", "instanceof", "in"), List.of("==", "!=", "===", "!=="),
        List.of("&"), List.of("^"), List.of("|"), List.of("&&"), List.of("||", "??"));

    public static @Nullable JSExpression stripParentheses(@Nullable JSExpression expression) {
        while (expression instanceof JSParenthesizedExpression) {
            expression = ((JSParenthesizedExpression) expression).getInnerExpression();
        }
        return expression;
    }

    public static int getPrecedence(JSExpression expression) {
        final IElementType type = expression.getNode().getElementType();
        if (type == JSElementTypes.ASSIGNMENT_EXPRESSION || expression instanceof JSFunctionExpression) return 17;
        // an `is`/`as` cast binds like the relational operators
        final String sign = type == JSElementTypes.BINARY_EXPRESSION ? ((JSBinaryExpression) expression).getOperationNode().getText()
                            : type == JSElementTypes.CAST_EXPRESSION ? "instanceof" : null;
        if (sign != null) {
            for (int i = 0; i < BINARY.size(); i++) {
                if (BINARY.get(i).contains(sign)) return 5 + i;
            }
        }
        return type == JSElementTypes.CONDITIONAL_EXPRESSION ? 16 : type == JSElementTypes.COMMA_EXPRESSION ? 18
               : type == JSElementTypes.PREFIX_EXPRESSION ? 4 : type == JSElementTypes.POSTFIX_EXPRESSION ? 3 : 0;
    }

    public static String getParenthesized(JSExpression expression, int precedence) {
        return getPrecedence(expression) > precedence ? "(" + expression.getText() + ")" : expression.getText();
    }
}
