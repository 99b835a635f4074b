package org.intellij.idea.lang.javascript.psiutil;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class ConditionalUtils {
  private ConditionalUtils() {
  }

  /**
   * Whether the expression is the condition of an if statement or lies inside one.
   */
  public static boolean isInIfCondition(@NotNull JSExpression expression) {
    PsiElement e = expression;
    // Climbs through enclosing expressions, so "b" in "if (a && b)" counts.
    while (e.getParent() instanceof JSExpression) {
      e = e.getParent();
    }
    final PsiElement parent = e.getParent();
    // Identity check: only the top expression that is the condition itself qualifies.
    return parent instanceof JSIfStatement && ((JSIfStatement)parent).getCondition() == e;
  }
}
