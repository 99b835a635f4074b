/*
 * Removes an explicit type annotation, meaning the colon and the type after it, from a typed
 * declaration or from a function's return type, in dialects that support types. The shared
 * PREDICATE gates availability and is checked again in processIntention. getTypeElement locates
 * the annotation for both of them.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSElementFactory;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.jetbrains.annotations.NotNull;

public class JSRemoveTypeDeclarationIntention extends JSIntention {
  private static final JSElementPredicate PREDICATE = new JSElementPredicate() {
    @Override
    public boolean satisfiedBy(@NotNull PsiElement element) {
      // Only elements that can own a type, or functions with a possible return type, are
      // considered.
      if (!(element instanceof JSTypeDeclarationOwner) && !(element instanceof JSFunction)) return false;
      final DialectOptionHolder optionHolder = DialectDetector.dialectOfElement(element);
      // An unknown dialect (null), or one without the TYPES feature, makes the intention
      // unavailable.
      return optionHolder != null && optionHolder.hasFeature(JSLanguageFeature.TYPES) && getTypeElement(element) != null;
    }
  };

  private static PsiElement getTypeElement(@NotNull PsiElement element) {
    // A type declaration itself, or an element directly inside one, yields null, which keeps the
    // predicate false.
    if (element instanceof JSTypeDeclaration || element.getParent() instanceof JSTypeDeclaration) {
      return null;
    }
    return element instanceof JSTypeDeclarationOwner ? ((JSTypeDeclarationOwner)element).getTypeElement() : element instanceof JSFunction ? ((JSFunction)element).getReturnTypeElement():null;
  }

  @Override
  protected void processIntention(@NotNull PsiElement element) throws IncorrectOperationException {
    // Re-checking stops the rewrite when the element no longer qualifies.
    if (!PREDICATE.satisfiedBy(element)) {
      return;
    }
    final ASTNode variableNode = element.getNode();
    // Only a colon that is a direct child of this node is searched for. If there is none, the tree
    // is left unchanged.
    final ASTNode colonNode = variableNode.findChildByType(JSTokenTypes.COLON);
    if (colonNode == null) {
      return;
    }
    // The colon is removed first. The type node is then deleted and the element reformatted to
    // tidy the spacing left behind.
    variableNode.removeChild(colonNode);
    final PsiElement typeElement = getTypeElement(element);
    if (typeElement == null) {
      return;
    }
    JSElementFactory.removeElement(typeElement);
    JSElementFactory.reformat(element);
  }

  @Override
  @NotNull
  protected JSElementPredicate getElementPredicate() {
    return PREDICATE;
  }
}
