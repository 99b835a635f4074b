/*
 * Base predicate for intentions that act on a single TypeScript variable or class field. It
 * rejects other elements, parents that contain parse errors, owners not directly inside a var
 * statement, and declarations in a for-loop header. It then defers to checkVariableOrField for the
 * subclass's own test, and it must run under read access.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.ErrorUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

abstract class TypeScriptVariableOrFieldPredicate implements JSElementPredicate {

  public boolean satisfiedBy(@NotNull final PsiElement element) {
    // Fails fast when called without read access, since the PSI tree is read below.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (!(element instanceof TypeScriptVariable) && !(element instanceof JSField)) {
      return false;
    }
    final PsiElement statement = element.getParent();
    if (ErrorUtil.containsError(statement)) {
      return false;
    }
    if (!(statement instanceof JSVarStatement)) {
      return false;
    }

    // A var statement whose parent is a for statement is a loop-header declaration and is
    // excluded.
    if (statement.getParent() instanceof JSForStatement) {
      return false;
    }
    return checkVariableOrField((JSInitializerOwner)element);
  }

  protected abstract boolean checkVariableOrField(@NotNull final JSInitializerOwner initializerOwner);


}
