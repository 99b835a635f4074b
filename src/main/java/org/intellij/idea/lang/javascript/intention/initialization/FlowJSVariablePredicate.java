/*
 * Matches an element whose parent is a parameter, a function or a variable that has no type
 * annotation yet. It replaces the parent class's var-statement and initializer checks entirely
 * rather than adding to them.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class FlowJSVariablePredicate extends JSVariablesWithInitializerPredicate {
  @Override
  public boolean satisfiedBy(@NotNull PsiElement element) {
    if (element.getParent() instanceof JSParameter || element.getParent() instanceof JSParameterList) {
      // When the parent is the parameter list itself, the preceding sibling is used as the
      // parameter. A sibling that is not a parameter gives null, and the predicate then returns
      // false.
      final JSParameter parameter = element.getParent() instanceof JSParameterList ?
                                    (element.getPrevSibling() instanceof JSParameter ? (JSParameter)element.getPrevSibling() : null) :
                                    (JSParameter)element.getParent();
      if (parameter == null) return false;
      return parameter.getTypeElement() == null;
    }
    // For functions, what counts is the return type annotation, read through whichever of the two
    // PSI types the parent is.
    if (element.getParent() instanceof JSFunctionExpression || element.getParent() instanceof JSFunction) {
      return element.getParent() instanceof JSFunctionExpression ?
             ((JSFunctionExpression)element.getParent()).getReturnTypeElement() == null :
             ((JSFunction)element.getParent()).getReturnTypeElement() == null;
    }
    if (element.getParent() instanceof JSVariable) {
      final JSVariable variable = (JSVariable)element.getParent();
      return variable.getTypeElement() == null;
    }

    // Any other parent, including a var statement, is rejected.
    return false;
  }
}
