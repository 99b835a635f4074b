/*
 * Offers to collapse a ternary whose two branches are the literals true and false into either its
 * condition or the condition's negation. The nested predicate decides when the intention is
 * available. processIntention then rewrites the matched expression and relies on the predicate
 * having already checked the node type and both branch texts.
 */
package org.intellij.idea.lang.javascript.intention.conditional;

import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.ErrorUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.psiutil.BoolUtils;
import org.jetbrains.annotations.NotNull;

/**
 * "remove conditional": replaces c ? true : false with c and c ? false : true with !c
 */
public class JSRemoveConditionalIntention extends JSIntention {
  @Override
  @NotNull
  public JSElementPredicate getElementPredicate() {
    return new RemoveConditionalPredicate();
  }

  @Override
  public void processIntention(@NotNull PsiElement element) throws IncorrectOperationException {
    // The cast relies on the element having passed RemoveConditionalPredicate, which accepts only
    // conditional expressions.
    JSConditionalExpression exp = (JSConditionalExpression) element;

    JSExpression condition = exp.getCondition();
    // Parentheses are stripped so that (true) counts as true, as in the predicate. The assert
    // holds because the predicate rejects a null then branch.
    JSExpression thenExpression = JSParenthesesUtils.stripParentheses(exp.getThen());
    assert thenExpression != null;
    String thenExpressionText = thenExpression.getText();

    // Only the then branch is inspected, because the predicate allows just two shapes. A then of
    // true turns c ? true : false into c. Any other then, which must be false, turns c ? false :
    // true into the negated condition text built by BoolUtils.
    String newExpression = (thenExpressionText.equals("true")) ?
                           condition.getText() :
                           BoolUtils.getNegatedExpressionText(condition);

    // The whole ternary is replaced by the new text, and the result is then reformatted.
    JSRefactoringUtil.replaceExpressionAndReformat(exp, newExpression);
  }

  private static class RemoveConditionalPredicate implements JSElementPredicate {
    public boolean satisfiedBy(@NotNull PsiElement element) {
      if (!(element instanceof JSConditionalExpression)) {
        return false;
      }
      // Code containing parse errors is rejected before any branch is examined.
      if (ErrorUtil.containsError(element)) {
        return false;
      }
      JSConditionalExpression conditional = (JSConditionalExpression) element;
      JSExpression thenExpression = JSParenthesesUtils.stripParentheses(conditional.getThen());
      JSExpression elseExpression = JSParenthesesUtils.stripParentheses(conditional.getElse());
      if (conditional.getCondition() == null
          || thenExpression == null
          || elseExpression == null) {
        return false;
      }
      String thenText = thenExpression.getText();
      String elseText = elseExpression.getText();
      // Matching is on exact source text after parentheses are stripped. For example, x ? (false)
      // : true passes, while x ? 1 : 0 does not qualify.
      return ("true".equals(elseText) && "false".equals(thenText)
              || ("true".equals(thenText) && "false".equals(elseText)));
    }
  }
}
