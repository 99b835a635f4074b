/*
 * Pairs the shared merge predicate from JSRefactoringUtil with an action that passes the var
 * statement to JSRefactoringUtil.mergeDeclarationAndAssignment, so both matching and rewriting
 * happen there.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;

public class JSMergeDeclarationAndInitializationIntention extends JSIntention {
  @Override
  @NotNull
  protected JSElementPredicate getElementPredicate() {
    return new JSRefactoringUtil.MergeDeclarationAndInitializationPredicate();
  }

  @Override
  public void processIntention(@NotNull PsiElement element) throws IncorrectOperationException {
    // The accepted element is expected to be a var statement. With assertions disabled, a mismatch
    // fails at the cast instead.
    assert element instanceof JSVarStatement;
    JSVarStatement varStatement = (JSVarStatement) element;

    JSRefactoringUtil.mergeDeclarationAndAssignment(varStatement);
  }

}
