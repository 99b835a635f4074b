/*
 * Offers to rewrite a plain assignment whose right side repeats its target, such as `a = a * b`,
 * into the compound form `a *= b`. The nested Predicate decides where the intention applies: it
 * checks the assignment shape and the operator, and it requires a target without side effects that
 * is equivalent to the left operand of the right-hand binary expression. getTextForElement and
 * processIntention cast the element without further checks, so they rely on the predicate having
 * accepted it first. The rewrite builds new source text and replaces the whole assignment with it.
 */
package org.intellij.idea.lang.javascript.intention.opassign;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.util.SideEffectChecker;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.sixrr.inspectjs.utils.EquivalenceChecker;

import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.intellij.idea.lang.javascript.intention.JSMutablyNamedIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReplaceWithOperatorAssignmentIntention extends JSMutablyNamedIntention {
    /**
     * The token set is built only when Holder is first touched, which happens on the first
     * predicate check, not when the intention class loads.
     */
    private static class Holder {
        /**
         * Arithmetic, shift, bitwise and exponent operators are listed here; any operator outside
         * the set, such as a comparison or logical operator, makes the predicate reject the
         * assignment.
         */
        private static final TokenSet ACCEPTABLE_OPERATORS = TokenSet.create(
                JSTokenTypes.MULT,
                JSTokenTypes.DIV,
                JSTokenTypes.PERC,

                JSTokenTypes.PLUS,
                JSTokenTypes.MINUS,

                JSTokenTypes.LTLT,
                JSTokenTypes.GTGT,
                JSTokenTypes.GTGTGT,

                JSTokenTypes.AND,
                JSTokenTypes.XOR,
                JSTokenTypes.OR,
                JSTokenTypes.MULTMULT);
    }

    public String getTextForElement(PsiElement element) {
        JSAssignmentExpression exp = (JSAssignmentExpression) element;
        JSBinaryExpression rhs = (JSBinaryExpression) exp.getROperand();
        assert rhs != null;
        // The display name embeds the right-hand operator's source text, so for `a = a << 2` the
        // message receives "<<".
        return JSIntentionBundle.message("opassign.replace-with-operator-assignment.display-name",
                rhs.getOperationNode().getText());
    }

    @NotNull
    @IntentionFamilyName
    public String getFamilyName() {
        return JSIntentionBundle.message("opassign.replace-with-operator-assignment.family-name");
    }

    @NotNull
    public JSElementPredicate getElementPredicate() {
        return new Predicate();
    }

    public void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
        final JSAssignmentExpression exp = (JSAssignmentExpression) element;
        final JSBinaryExpression rhs = (JSBinaryExpression) exp.getROperand();
        JSExpression lhs = exp.getLOperand();
        assert rhs != null;
        final String operand = rhs.getOperationNode().getText();
        final JSExpression rhsrhs = rhs.getROperand();
        assert rhsrhs != null;
        // The new text is the target, the operator, "=" and the binary's right operand, so `x = x
        // - y * 2` becomes "x-=y * 2" before reformatting. Only the right operand survives, which
        // is why the predicate requires the binary's left operand to match the target.
        JSRefactoringUtil.replaceExpressionAndReformat(exp, lhs.getText() + operand + "=" + rhsrhs.getText());
    }

    private static class Predicate implements JSElementPredicate {
        public boolean satisfiedBy(@NotNull PsiElement element) {
            if (!(element instanceof JSAssignmentExpression)) {
                return false;
            }
            // Assignments that contain parse errors are never offered.
            if (PsiUtilCore.hasErrorElementChild(element)) {
                return false;
            }
            final JSAssignmentExpression assignment = (JSAssignmentExpression) element;
            final IElementType tokenType = assignment.getOperationSign();

            if (!JSTokenTypes.EQ.equals(tokenType)) {
                return false;
            }
            JSExpression lhs = assignment.getLOperand();
            JSExpression rhs = assignment.getROperand();
            // A definition wrapper is unwrapped so the side-effect and equivalence checks see the
            // inner target expression.
            if (lhs instanceof JSDefinitionExpression) {
                lhs = ((JSDefinitionExpression) lhs).getExpression();
            }
            if (lhs == null || rhs == null) {
                return false;
            }
            // For `a = a - b + c` the right side parses as `(a - b) + c`, so its left operand is
            // `a - b`, not `a`, and the equivalence test below rejects it, which keeps the
            // subtraction's meaning intact.
            if (!(rhs instanceof JSBinaryExpression)) {
                return false;
            }
            final JSBinaryExpression binaryRhs = (JSBinaryExpression) rhs;
            final JSExpression rhsRhs = binaryRhs.getROperand();
            final JSExpression rhsLhs = binaryRhs.getLOperand();
            if (rhsRhs == null) {
                return false;
            }
            final IElementType rhsTokenType = binaryRhs.getOperationSign();
            if (!Holder.ACCEPTABLE_OPERATORS.contains(rhsTokenType)) {
                return false;
            }
            // The plain form evaluates the target twice and the compound form only once, so a
            // target such as `arr[i++]` would behave differently after the rewrite and is refused.
            if (SideEffectChecker.mayHaveSideEffects(lhs)) {
                return false;
            }
            // The intention is offered only when the target and the right side's left operand are
            // the same expression, as in `n = n + 1`.
            return EquivalenceChecker.expressionsAreEquivalent(lhs, rhsLhs);
        }
    }
}
