/*
 * Produces the source text of the logical negation of an expression and prefers a simpler form to
 * a prefixed `!`. It strips parentheses first. It then tries, in this order, removing a double
 * negation, swapping an equality operator and swapping a boolean literal, and only then falls back
 * to `!`.
 */
package org.intellij.idea.lang.javascript.psiutil;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the text of a negated boolean expression.
 */
public final class BoolUtils {
  /**
   * Passed to JSParenthesesUtils.getParenthesized as the level of the prefix `!`. As the tests
   * show, `a < b` becomes `!(a < b)`, while `f(a)` becomes `!f(a)`.
   */
  private static final int PREFIX_PRECEDENCE = 4;
  /**
   * Only the four equality operators are swapped; relational operators are absent, so `a < b`
   * falls through to the `!` form.
   */
  private static final Map<String, String> NEGATED_OPERATORS = Map.of("==", "!=", "!=", "==", "===", "!==", "!==", "===");

  private BoolUtils() {
  }

  /**
   * `!x` gives x, `==`, `!=`, `===` and `!==` swap, `true` and `false` swap, and anything else gets
   * a `!`, in parentheses when it binds looser than a prefix operator. Null gives "".
   */
  @NotNull
  public static String getNegatedExpressionText(@Nullable JSExpression condition) {
    final JSExpression expression = JSParenthesesUtils.stripParentheses(condition);
    if (expression == null) {
      return "";
    }
    if (expression instanceof JSPrefixExpression && ((JSPrefixExpression)expression).getOperationSign() == JSTokenTypes.EXCL) {
      final JSExpression operand = JSParenthesesUtils.stripParentheses(((JSPrefixExpression)expression).getExpression());
      // Parentheses around the operand are dropped as well, so `!(a)` gives `a`.
      return operand == null ? "" : operand.getText();
    }
    if (expression instanceof JSBinaryExpression && !(expression instanceof JSAssignmentExpression)) {
      final JSBinaryExpression binary = (JSBinaryExpression)expression;
      final ASTNode sign = binary.getOperationNode();
      // The operator is matched by its source text, and the result is rebuilt with single spaces:
      // `p  ==  q` gives `p != q`.
      final String negated = sign == null ? null : NEGATED_OPERATORS.get(sign.getText());
      // If either operand is missing, the expression falls through to the generic `!` form.
      if (negated != null && binary.getLOperand() != null && binary.getROperand() != null) {
        return binary.getLOperand().getText() + ' ' + negated + ' ' + binary.getROperand().getText();
      }
    }
    // The literal is compared by its text, so only the bare words true and false are swapped.
    if (expression instanceof JSLiteralExpression && (expression.getText().equals("true") || expression.getText().equals("false"))) {
      return expression.getText().equals("true") ? "false" : "true";
    }
    return '!' + JSParenthesesUtils.getParenthesized(expression, PREFIX_PRECEDENCE);
  }
}
