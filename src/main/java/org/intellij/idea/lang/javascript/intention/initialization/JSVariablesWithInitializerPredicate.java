/*
 * Decides whether a var statement holds at least one variable worth acting on, and supplies a
 * helper that computes type text for a declaration. satisfiedBy filters by element type,
 * surrounding context and parse errors, then asks the overridable isAcceptableVariable about each
 * variable. getTypeString is static and is called separately by
 * TypeScriptSpecifyTypeExplicitlyIntention to get the type to insert.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flex.ImportUtils;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.ErrorUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSVariablesWithInitializerPredicate implements JSElementPredicate {
  /**
   * A single shared instance. satisfiedBy keeps no state between calls.
   */
  public static final JSElementPredicate PREDICATE = new JSVariablesWithInitializerPredicate();

  public boolean satisfiedBy(@NotNull PsiElement element) {
    if (!(element instanceof JSVarStatement)) {
      return false;
    }
    PsiElement elementParent = element.getParent();
    // Statements whose parent is a for statement, a class, or a file with a class context are
    // excluded before any variable is inspected.
    if (!isRegularVariableContext(elementParent)) {
      return false;
    }
    final JSVarStatement varStatement = (JSVarStatement) element;
    if (ErrorUtil.containsError(varStatement)) {
      return false;
    }
    final JSVariable[] variables = varStatement.getVariables();
    // Returns on the first acceptable variable, so var a = 1, b; qualifies through a alone. An
    // empty variable array gives false.
    for (JSVariable variable : variables) {
      if (isAcceptableVariable(variable)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isRegularVariableContext(@Nullable PsiElement statementParent) {

    if (statementParent instanceof JSForStatement) {
      return false;
    }
    if (statementParent instanceof JSClass) {
      return false;
    }
    // A file-level statement is excluded only when the resolver finds a class for that file's
    // context.
    if (statementParent instanceof JSFile && JSResolveUtil.getClassOfContext(statementParent) != null) {
      return false;
    }

    return true;
  }

  protected boolean isAcceptableVariable(@NotNull JSVariable variable) {
    // Const declarations are skipped even when they have an initializer. var x; fails because it
    // has no initializer.
    return variable.hasInitializer() && !variable.isConst();
  }


  @Nullable
  public static String getTypeString(PsiFile containingFile, JSInitializerOwner element) {
    // A type already declared on the element takes precedence and is rendered as code text.
    final JSType type = JSPsiImplUtils.getTypeFromDeclaration(element);
    if (type != null) {
      return type.getTypeText(JSType.TypeTextFormat.CODE);
    }
    final DialectOptionHolder optionHolder = DialectDetector.dialectOfFile(containingFile);
    if (optionHolder == null) {
      return null;
    }
    // In ECMAScript 4 dialects, the qualified type name of the initializer is resolved and passed
    // through ImportUtils relative to the element. The shortened reference is taken from the first
    // part of the returned pair.
    if (optionHolder.isECMA4) {
      final String result = JSResolveUtil.getQualifiedExpressionType(element.getInitializer(), containingFile);
      return ImportUtils.importAndShortenReference(result, element, true, true).first;
    }
    else {
      // Other dialects use the owner's own type when it declares one, and otherwise the expression
      // type of the initializer. A null result means no type text is produced.
      final JSType variableType =
        element instanceof JSTypeDeclarationOwner ? ((JSTypeDeclarationOwner)element).getType() : JSResolveUtil.getExpressionJSType(element.getInitializer());
      if (variableType == null) {
        return null;
      }
      final String result = TypeScriptUtil.getShortestTypeNameInContext(variableType, element);
      // Quoted module prefixes are stripped with a lazy match up to each closing quote followed by
      // a dot. For example, "mod".Foo becomes Foo, and "a".B | "c".D becomes B | D.
      if (result.contains("\".")) {
        return result.replaceAll("\".*?\"\\.", "");
      }
      return result;
    }
  }
}
