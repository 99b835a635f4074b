/*
 * Decides whether an element is a binary arithmetic expression fit for rewriting: an accepted
 * operator token, both operands present and no syntax error anywhere inside it.
 */
package org.intellij.idea.lang.javascript.intention.number;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.impl.ErrorUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts a complete binary expression with an arithmetic operator: + - * / %.
 */
class ArithmeticPredicate implements JSElementPredicate {
  private static final TokenSet ARITHMETIC_OPERATORS =
    TokenSet.create(JSTokenTypes.PLUS, JSTokenTypes.MINUS, JSTokenTypes.MULT, JSTokenTypes.DIV, JSTokenTypes.PERC);

  @Override
  public boolean satisfiedBy(@NotNull PsiElement element) {
    // A JSAssignmentExpression is also a JSBinaryExpression, so it is ruled out here by its class
    // before its operator is looked at.
    if (!(element instanceof JSBinaryExpression) || element instanceof JSAssignmentExpression) {
      return false;
    }
    final JSBinaryExpression expression = (JSBinaryExpression)element;
    // A missing operand or an error element inside the expression, as in half-typed code such as
    // `a - `, makes it unfit, so the intention is not offered there.
    return ARITHMETIC_OPERATORS.contains(expression.getOperationSign())
           && expression.getLOperand() != null
           && expression.getROperand() != null
           && !ErrorUtil.containsError(expression);
  }
}
