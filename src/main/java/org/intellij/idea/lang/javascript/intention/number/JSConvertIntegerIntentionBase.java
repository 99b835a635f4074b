/*
 * Provides the shared logic for intentions that rewrite a JavaScript integer literal in another
 * numeral system. Subclasses supply the radix, the prefix text and an extra applicability check,
 * and this class does the filtering and the rewrite. The element predicate admits only integer
 * literals that also pass isSatisfy, and processIntention then reads the literal's value, renders
 * it in the subclass radix and replaces the literal.
 */
package org.intellij.idea.lang.javascript.intention.number;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.math.BigInteger;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link JSConvertIntegerIntentionBase} converts an integer literal from one numeral system to another.
 */
public abstract class JSConvertIntegerIntentionBase extends JSIntention {

  @Override
  @NotNull
  public final JSElementPredicate getElementPredicate() {
    return new ConvertPredicate();
  }

  /**
   * Non-static so that it can call the enclosing intention's isSatisfy, which runs only after the
   * generic integer-literal check has passed.
   */
  private class ConvertPredicate implements JSElementPredicate {
    @Override
    public boolean satisfiedBy(@NotNull PsiElement element) {
      if (!(element instanceof JSLiteralExpression)) {
        return false;
      }
      final JSLiteralExpression literalExpression = (JSLiteralExpression)element;
      if (!literalExpression.getExpressionKind(true).isInteger()) {
        return false;
      }
      return isSatisfy(literalExpression);
    }
  }

  private static BigInteger getLiteralNumber(JSLiteralExpression expression) {
    final Object value = expression.getValue();
    // Any value other than a Long maps to zero.
    if (!(value instanceof Long)) {
      return BigInteger.ZERO;
    }
    return BigInteger.valueOf((Long)value);
  }

  @Override
  public final void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {
    final JSLiteralExpression exp = (JSLiteralExpression)element;
    // For example, a value of 255 with a subclass radix of 16 gives ff; a prefix of 0x then yields
    // 0xff, and a BigInt literal keeps its trailing n, giving 0xffn.
    final String newNumberString = getLiteralNumber(exp).toString(getRadix());
    final String text = getNumberPrefix(exp) + newNumberString + (exp.isBigInteger() ? "n" : "");
    JSRefactoringUtil.replaceExpressionAndReformat(exp, text);
  }

  @NotNull
  protected abstract String getNumberPrefix(@NotNull JSLiteralExpression expression);

  protected abstract int getRadix();

  protected abstract boolean isSatisfy(@NotNull JSLiteralExpression expression);
}
