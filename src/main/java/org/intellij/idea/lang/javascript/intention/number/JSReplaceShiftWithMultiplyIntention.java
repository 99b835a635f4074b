/*
 * Rewrites a shift by an integer literal as the matching multiplication or division, either as a
 * plain expression or as an assignment. ShiftByLiteralPredicate gates applicability, and both
 * getTextForElement and getExpressionText look up the operator in ShiftUtils.shiftOperators,
 * relying on the predicate having confirmed that the operator is a key there. processIntention
 * picks the assignment path or the expression path. Both paths build their text through
 * getExpressionText and hand it to JSRefactoringUtil for replacement and reformatting.
 */
package org.intellij.idea.lang.javascript.intention.number;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.intellij.idea.lang.javascript.intention.JSMutablyNamedIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link JSReplaceShiftWithMultiplyIntention} might be applied to shift expressions
 * and shift assignments whose rhs is an integer literal.
 * Applying {@link JSReplaceShiftWithMultiplyIntention} in such expression
 * replaces the shift with multiplication or division.
 */
public class JSReplaceShiftWithMultiplyIntention extends JSMutablyNamedIntention {
  @Override
  protected String getTextForElement(PsiElement element) {
    final IElementType tokenType = ((JSBinaryExpression)element).getOperationSign();
    // The pair's first entry is the shift operator and its second is the replacement operator
    // shown in the display text. The lookup is non-null only because the predicate required the
    // operator to be a map key.
    final Pair<String, String> pair = ShiftUtils.shiftOperators.get(tokenType);
    return JSIntentionBundle.message("number.replace-shift-with-multiply.display-name", pair.first, pair.second);
  }

  @NotNull
  @Override
  public @IntentionFamilyName String getFamilyName() {
    return JSIntentionBundle.message("number.replace-shift-with-multiply.family-name");
  }

  @NotNull
  @Override
  public JSElementPredicate getElementPredicate() {
    return new ShiftByLiteralPredicate();
  }

  @Override
  public void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {
    // Assignments are tested first because a JSAssignmentExpression is also a JSBinaryExpression
    // and would otherwise take the expression path.
    if (element instanceof JSAssignmentExpression) {
      replaceShiftAssignWithMultiplyOrDivideAssign((JSAssignmentExpression)element);
    } else {
      assert element instanceof JSBinaryExpression;
      replaceShiftWithMultiplyOrDivide((JSBinaryExpression)element);
    }
  }

  private static void replaceShiftAssignWithMultiplyOrDivideAssign(JSAssignmentExpression exp) throws IncorrectOperationException {
    final JSExpression lhs = exp.getLOperand();
    assert lhs != null;
    // Unlike the expression path, the lhs text is used as is and the result is never wrapped in
    // parentheses.
    final String lhsText = lhs.getText();
    final String expString = getExpressionText(exp, lhsText);
    JSRefactoringUtil.replaceExpressionAndReformat(exp, expString);
  }

  private static void replaceShiftWithMultiplyOrDivide(JSBinaryExpression exp) throws IncorrectOperationException {
    final JSExpression lhs = exp.getLOperand();
    assert lhs != null;
    // parenthesize lhs for the multiplicative precedence level (6)
    String expString = getExpressionText(exp, JSParenthesesUtils.getParenthesized(lhs, 6));
    // Check if parentheses are needed around the result
    PsiElement parent = exp.getParent();
    // Wrapping happens only when the new expression sits directly inside another expression whose
    // precedence value is below the multiplicative level 6. A parenthesized parent or a
    // non-expression parent leaves the text bare.
    if (parent instanceof JSExpression && !(parent instanceof JSParenthesizedExpression)) {
      if (JSParenthesesUtils.getPrecedence((JSExpression)parent) < 6) {
        expString = '(' + expString + ')';
      }
    }
    JSRefactoringUtil.replaceExpressionAndReformat(exp, expString);
  }

  @NotNull
  private static String getExpressionText(JSBinaryExpression exp, String lhsText) {
    final JSExpression rhs = exp.getROperand();
    final IElementType tokenType = exp.getOperationSign();
    // * or /
    final String operatorString = ShiftUtils.shiftOperators.get(tokenType).second;
    assert rhs != null;
    // The replacement operand text comes from ShiftUtils.getExpBase2 applied to the literal rhs.
    // No spaces are added around the operator, so spacing is left to the reformat step.
    return lhsText + operatorString + ShiftUtils.getExpBase2(rhs);
  }

  private static class ShiftByLiteralPredicate implements JSElementPredicate {

    @Override
    public boolean satisfiedBy(@NotNull PsiElement element) {
      final JSBinaryExpression binaryExpression = ObjectUtils.tryCast(element, JSBinaryExpression.class);
      // A non-null lhs is required because both processing paths assert it. The rhs must pass
      // ShiftUtils.isIntLiteral, and an assignment qualifies whenever its operator is a key in
      // shiftOperators.
      return binaryExpression != null
             && binaryExpression.getLOperand() != null
             && ShiftUtils.shiftOperators.containsKey(binaryExpression.getOperationSign())
             && ShiftUtils.isIntLiteral(binaryExpression.getROperand());
    }
  }
}
