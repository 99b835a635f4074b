/*
 * Adds an explicit type annotation to a TypeScript variable or class field that has an initializer
 * but no written type. The predicate and processIntention share check. processIntention gets the
 * type text from JSVariablesWithInitializerPredicate.getTypeString, builds new declaration text
 * from the name, type and initializer, parses it, and swaps the parsed declaration in for the old
 * one. Each step that yields nothing usable returns early and leaves the code unchanged.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.typescript.psi.TypeScriptChangeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;

public class TypeScriptSpecifyTypeExplicitlyIntention extends JSIntention {
  /**
   * Narrows the base checks of TypeScriptVariableOrFieldPredicate with the same test that
   * processIntention repeats.
   */
  private static final JSElementPredicate PREDICATE = new TypeScriptVariableOrFieldPredicate() {
    @Override
    protected boolean checkVariableOrField(@NotNull JSInitializerOwner initializerOwner) {
      return check(initializerOwner);
    }
  };

  private static boolean check(@NotNull final JSInitializerOwner element) {
    // The cast assumes that the owner also declares a type. Both call sites have already filtered
    // down to TypeScript variables or fields.
    return ((JSTypeDeclarationOwner)element).getTypeElement() == null && element.hasInitializer();
  }

  @Override
  protected void processIntention(@NotNull PsiElement element) throws IncorrectOperationException {
    if (!(element instanceof TypeScriptVariable) && !(element instanceof JSField)) {
      return;
    }
    final JSInitializerOwner initializerOwner = (JSInitializerOwner) element;

    if (!check(initializerOwner)) {
      return;
    }
    PsiFile containingFile = initializerOwner.getContainingFile();
    final String newTypeDeclaration = JSVariablesWithInitializerPredicate.getTypeString(containingFile, initializerOwner);
    // Null or whitespace-only type text stops the rewrite.
    if (StringUtil.isEmptyOrSpaces(newTypeDeclaration)) {
      return;
    }
    final PsiElement newVarStatement = createNewVarStatement(initializerOwner, containingFile, newTypeDeclaration);
    if (newVarStatement == null) {
      return;
    }
    // Only the inner declaration of the parsed text is kept, so the original statement's keyword
    // and any sibling declarations stay as they were. The var prefix serves only to make the text
    // parse as a statement.
    JSInitializerOwner newInitializerOwner = PsiTreeUtil.getChildOfType(newVarStatement, JSInitializerOwner.class);
    if (newInitializerOwner == null) {
      return;
    }
    // replace returns the inserted element, and that element is the one reformatted.
    JSElementFactory.reformat(initializerOwner.replace(newInitializerOwner));
  }

  private static PsiElement createNewVarStatement(@NotNull final JSInitializerOwner element,
                                                  @NotNull final PsiFile containingFile,
                                                  @NotNull final String newTypeDeclaration) {
    final boolean isField = element instanceof JSField;
    StringBuilder declarationBuffer = new StringBuilder();
    // Plain variables are written as a var statement, while fields are parsed as class members and
    // take no keyword.
    if (!isField) {
      declarationBuffer.append("var ");
    }
    declarationBuffer.append(element.getName());
    declarationBuffer.append(":");
    declarationBuffer.append(newTypeDeclaration);
    // Example: a field count = 0 with type text number becomes count:number=0. A variable x =
    // foo() with type text string becomes var x:string=foo().
    JSExpression initializer = element.getInitializer();
    if (initializer != null) {
      declarationBuffer.append("=");
      declarationBuffer.append(initializer.getText());
    }
    if (isField) {
      // The element's dialect is passed so that the member text is parsed under the same language
      // rules.
      return TypeScriptChangeUtil.createClassMemberFromText(element.getProject(), declarationBuffer.toString(), DialectDetector.dialectOfElement(element));
    }
    else {
      // The statement is parsed with the original element as its context, and its PSI element is
      // returned.
      return JSChangeUtil.createStatementFromTextWithContext(containingFile.getProject(), declarationBuffer.toString(), element).getPsi();
    }
  }

  @Override
  @NotNull
  protected JSElementPredicate getElementPredicate() {
    return PREDICATE;
  }
}
