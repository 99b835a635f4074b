// Stand-in for the host IDE's resolve and type inference: plain names and the types of simple initializers and operators.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

public class JSResolveUtil {
    private static final Set<String> BOOLEAN_OPERATORS = Set.of("<", ">", "<=", ">=", "==", "!=", "===", "!==", "!",
        "instanceof", "in");
    private static final Set<String> NUMBER_OPERATORS = Set.of("-", "*", "/", "%", "**", "<<", ">>", ">>>", "&", "|", "^",
        "+", "~", "++", "--");

    /** The nearest declaration of the name in the enclosing blocks, functions and file. */
    public static @Nullable PsiElement resolveName(PsiElement reference, @Nullable String name) {
        // Only the enclosing scopes of this one tree are searched, so a name declared in another
        // file or a library gives null here, while the IDE's resolve also looks there.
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

    /** Literals, `new X(…)`, references to a variable with a type, array literals and the operators' result types. */
    public static @Nullable JSType getExpressionJSType(@Nullable JSExpression expression) {
        final String text = typeText(expression, false);
        // The returned type gives the same text whatever format is asked of it, whereas the IDE's
        // types can render differently per format.
        return text == null ? null : format -> text;
    }

    /** In ECMA4, ActionScript's names of literal types; only literals, `new` and references there. */
    public static @Nullable String getQualifiedExpressionType(@Nullable JSExpression expression, PsiFile file) {
        final DialectOptionHolder dialect = DialectDetector.dialectOfFile(file);
        return typeText(expression, dialect != null && dialect.isECMA4);
    }

    private static @Nullable String typeText(@Nullable JSExpression expression, boolean ecma4) {
        final JSExpression e = JSParenthesesUtils.stripParentheses(expression);
        if (e instanceof JSLiteralExpression) {
            return switch (((JSLiteralExpression) e).getExpressionKind(true)) {
                case QUOTED -> ecma4 ? "String" : "string";
                case BOOLEAN -> ecma4 ? "Boolean" : "boolean";
                case INTEGER -> ecma4 ? "int" : "number";
                case NUMBER -> ecma4 ? "Number" : "number";
                case NULL, REGEXP -> null;
            };
        }
        final IElementType type = e == null ? null : e.getNode().getElementType();
        if (type == JSElementTypes.NEW_EXPRESSION) {
            final JSExpression constructor = PsiTreeUtil.getChildOfType(e, JSExpression.class);
            return constructor == null ? null : constructor.getText();
        }
        if (e instanceof JSReferenceExpression) {
            final PsiElement target = ((JSReferenceExpression) e).resolve();
            final JSType targetType = target instanceof JSTypeDeclarationOwner && !PsiTreeUtil.isAncestor(target, e, true)
                                      ? ((JSTypeDeclarationOwner) target).getType() : null;
            return targetType == null ? null : targetType.getTypeText(JSType.TypeTextFormat.CODE);
        }
        if (ecma4 || e == null) return null;
        if (type == JSElementTypes.ARRAY_LITERAL) {
            final Set<String> elementTypes = new LinkedHashSet<>();
            for (JSExpression element : PsiTreeUtil.getChildrenOfTypeAsList(e, JSExpression.class)) {
                elementTypes.add(typeText(element, false));
            }
            if (elementTypes.contains(null)) return null;
            final String joined = String.join(" | ", elementTypes);
            return (elementTypes.isEmpty() ? "any" : elementTypes.size() > 1 ? "(" + joined + ")" : joined) + "[]";
        }
        final String operator;
        if (e instanceof JSBinaryExpression) {
            final JSBinaryExpression binary = (JSBinaryExpression) e;
            operator = binary.getOperationNode() == null ? "" : binary.getOperationNode().getText();
            if (operator.equals("+")) {
                final String left = typeText(binary.getLOperand(), false);
                final String right = typeText(binary.getROperand(), false);
                return "string".equals(left) || "string".equals(right) ? "string"
                       : "number".equals(left) && "number".equals(right) ? "number" : null;
            }
        }
        else if (e instanceof JSPrefixExpression || type == JSElementTypes.POSTFIX_EXPRESSION) {
            operator = (e instanceof JSPrefixExpression ? e.getFirstChild() : e.getLastChild()).getText();
        }
        else {
            return null;
        }
        return operator.equals("typeof") ? "string" : BOOLEAN_OPERATORS.contains(operator) ? "boolean"
               : NUMBER_OPERATORS.contains(operator) ? "number" : null;
    }

    public static @Nullable JSClass getClassOfContext(PsiElement element) {
        return PsiTreeUtil.getParentOfType(element, JSClass.class, false);
    }
}
