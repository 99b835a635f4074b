/*
 * Offers an intention that rewrites a JavaScript conditional expression `c ? a : b` into the
 * negated condition followed by the two branches swapped. The predicate accepts only conditional
 * expressions that have no parse-error children and have a condition, a then part and an else
 * part. processIntention then builds the new text and replaces the whole expression, which is
 * reformatted. processIntention depends on the predicate having passed, because it casts the
 * element and asserts that both branches exist.
 */
package org.intellij.idea.lang.javascript.intention.conditional;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.intellij.idea.lang.javascript.psiutil.BoolUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFlipConditionalIntention extends JSIntention {

    @Override
    @IntentionName
    @NotNull
    public String getText() {
        return JSIntentionBundle.message("conditional.flip-conditional.display-name");
    }

    @Override
    @NotNull
    @IntentionFamilyName
    public String getFamilyName() {
        return JSIntentionBundle.message("conditional.flip-conditional.family-name");
    }

    @Override

    @NotNull
    public JSElementPredicate getElementPredicate() {
        return new FlipConditionalPredicate();
    }

    @Override

    public void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
        final JSConditionalExpression exp = (JSConditionalExpression) element;
        final JSExpression condition = exp.getCondition();
        final JSExpression elseExpression = exp.getElse();
        final JSExpression thenExpression = exp.getThen();
        assert elseExpression != null;
        assert thenExpression != null;
        // Example: `x ? a : b` becomes the negated text of `x` followed by `?b:a`. The raw text
        // has no spaces, so the reformat in the next step supplies the spacing.
        final String newExpression = BoolUtils.getNegatedExpressionText(condition) + '?' + elseExpression.getText() + ':' + thenExpression.getText();
        JSRefactoringUtil.replaceExpressionAndReformat(exp,newExpression);
    }

    private static class FlipConditionalPredicate implements JSElementPredicate {

        @Override
        public boolean satisfiedBy(@NotNull PsiElement element) {
            if (!(element instanceof JSConditionalExpression)) {
                return false;
            }
            // Error children mean the expression is incomplete, and its text would be copied as-is
            // into the rebuilt expression.
            if (PsiUtilCore.hasErrorElementChild(element)) {
                return false;
            }
            final JSConditionalExpression conditional = (JSConditionalExpression) element;
            // All three null checks are needed because processIntention uses the condition and
            // asserts that both branches are non-null.
            return conditional.getCondition() != null && conditional.getThen() != null && conditional.getElse() != null;
        }

    }

}
