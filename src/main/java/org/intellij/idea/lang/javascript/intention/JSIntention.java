package org.intellij.idea.lang.javascript.intention;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the intentions: finds the element that the predicate accepts at the caret or above it, and
 * processes it.
 */
public abstract class JSIntention extends PsiElementBaseIntentionAction {

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // The element passed in is the one at the caret, so the search runs again; if nothing matches,
    // nothing happens.
    final PsiElement matchingElement = findMatchingElement(element);
    if (matchingElement != null) {
      processIntention(project, editor, matchingElement);
    }
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) {
    // This is the same search as invoke, so the intention is offered exactly when invoke would
    // find an element.
    return findMatchingElement(element) != null;
  }

  protected void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {
    // Subclasses override either overload; the editor-free one is reached only through this
    // default.
    processIntention(element);
  }

  protected void processIntention(@NotNull PsiElement element) throws IncorrectOperationException {
  }

  @NotNull
  protected abstract JSElementPredicate getElementPredicate();

  /**
   * Walks from the element up through its parents to the first one the predicate accepts, until
   * {@link #stopTraversingUp} holds.
   */
  @Nullable
  protected PsiElement findMatchingElement(@Nullable PsiElement element) {
    final JSElementPredicate predicate = getElementPredicate();
    for (PsiElement e = element; e != null; e = e.getParent()) {
      // The predicate is tested before the stop check, so the element where the walk stops can
      // still match.
      if (predicate.satisfiedBy(e)) {
        return e;
      }
      if (stopTraversingUp(e)) {
        break;
      }
    }
    return null;
  }

  protected boolean stopTraversingUp(@Nullable PsiElement element) {
    // A file's parent is its directory, so stopping here keeps the search inside the file.
    return element instanceof PsiFile;
  }

  @Override
  @NotNull
  public String getText() {
    return JSIntentionBundle.message(getPrefix() + ".display-name");
  }

  @Override
  @NotNull
  public String getFamilyName() {
    return JSIntentionBundle.message(getPrefix() + ".family-name");
  }

  /**
   * The last package segment, then the class name less "JS" and "Intention" in lower-case words
   * joined by '-', as in "conditional.remove-conditional".
   */
  @NotNull
  private String getPrefix() {
    final String packageName = getClass().getPackageName();
    // Only a leading "JS" and a trailing "Intention" are cut, and words split only after a
    // lower-case letter or digit. For example, JSFlipConditionalIntention in a package ending
    // "conditional" gives "conditional.flip-conditional".
    final String name = getClass().getSimpleName().replaceFirst("^JS", "").replaceFirst("Intention$", "");
    return packageName.substring(packageName.lastIndexOf('.') + 1) + '.'
           + name.replaceAll("([a-z0-9])([A-Z])", "$1-$2").toLowerCase();
  }
}
