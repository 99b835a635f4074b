/*
 * Offers to swap the two operands of a binary expression accepted by ArithmeticPredicate,
 * rebuilding the expression text with the original operator between the swapped operands.
 * getTextForElement puts the operator's own text into the displayed name, so the menu entry shows
 * the specific operator under the caret. The family name stays fixed.
 */
package org.intellij.idea.lang.javascript.intention.number;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.intellij.idea.lang.javascript.intention.JSMutablyNamedIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link JSFlipArithmeticOperationIntention} swaps the lhs operand with the rhs operand
 * of an arithmetic {@link com.intellij.lang.javascript.psi.JSBinaryExpression}.
 */
public class JSFlipArithmeticOperationIntention extends JSMutablyNamedIntention {

  @Override
  protected String getTextForElement(@NotNull PsiElement element) {
    JSBinaryExpression expression = ObjectUtils.tryCast(element, JSBinaryExpression.class);
    // An element that is not a binary expression, or one without an operator node, gets an empty
    // display text instead of failing.
    if (expression == null) {
      return "";
    }
    ASTNode node = expression.getOperationNode();
    if (node == null) {
      return "";
    }
    String signText = node.getText();
    return JSIntentionBundle.message("number.flip-arithmetic-operation.display-name", signText);
  }

  @NotNull
  @Override
  public @IntentionFamilyName String getFamilyName() {
    return JSIntentionBundle.message("number.flip-arithmetic-operation.family-name");
  }

  @Override
  protected void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {

    JSBinaryExpression binaryExpression = (JSBinaryExpression)element;
    ASTNode sign = binaryExpression.getOperationNode();
    JSExpression lOperand = binaryExpression.getLOperand();
    JSExpression rOperand = binaryExpression.getROperand();
    // If the operator or either operand is missing, the intention does nothing. Operand texts are
    // copied verbatim and joined with single spaces before reformatting: a - b becomes b - a, and
    // x * (y + 1) becomes (y + 1) * x.
    if (sign != null && lOperand != null && rOperand != null) {
      JSRefactoringUtil.replaceExpressionAndReformat(binaryExpression,
                                                     rOperand.getText() + " " + sign.getText() + " " + lOperand.getText());
    }
  }

  @NotNull
  @Override
  protected JSElementPredicate getElementPredicate() {
    return new ArithmeticPredicate();
  }
}
