// Stand-in for the host IDE's joining of nested ifs into one if on `outer && inner`.
package com.intellij.lang.javascript.editing;

import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import org.jetbrains.annotations.Nullable;

public class JSNestedIfJoinLinesHandler {
    private static final int AND_PRECEDENCE = 14;

    public static boolean areNestedIfs(JSIfStatement outer) {
        final JSIfStatement inner = getInnerIf(outer);
        return outer.getElse() == null && outer.getCondition() != null && inner != null && inner.getElse() == null
               && inner.getCondition() != null && inner.getThen() != null;
    }

    public static void mergeNestedIfs(JSIfStatement outer) {
        final JSIfStatement inner = getInnerIf(outer);
        if (!areNestedIfs(outer)) return;
        final String text = "if (" + JSParenthesesUtils.getParenthesized(outer.getCondition(), AND_PRECEDENCE) + " && "
                            + JSParenthesesUtils.getParenthesized(inner.getCondition(), AND_PRECEDENCE) + ") " + inner.getThen().getText();
        outer.replace(JSPsiElementFactory.createJSStatement(text, outer));
    }

    /** The then branch when it is an if, or a block holding only an if. */
    private static @Nullable JSIfStatement getInnerIf(JSIfStatement outer) {
        JSStatement then = outer.getThen();
        if (then instanceof JSBlockStatement) {
            final JSSourceElement[] items = ((JSBlockStatement) then).getStatementListItems();
            then = items.length == 1 && items[0] instanceof JSStatement ? (JSStatement) items[0] : null;
        }
        return then instanceof JSIfStatement ? (JSIfStatement) then : null;
    }
}
