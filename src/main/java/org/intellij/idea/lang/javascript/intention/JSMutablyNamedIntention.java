package org.intellij.idea.lang.javascript.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An intention whose text depends on the element it is offered on; the text is taken when the
 * intention is found available.
 */
public abstract class JSMutablyNamedIntention extends JSIntention {
  /**
   * Set by the last isAvailable call that found a match; a call that finds none leaves it
   * unchanged.
   */
  private String text;

  protected abstract String getTextForElement(PsiElement element);

  @Override
  public boolean isAvailable(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) {
    final PsiElement matchingElement = findMatchingElement(element);
    if (matchingElement == null) {
      return false;
    }
    text = getTextForElement(matchingElement);
    return true;
  }

  @Override
  @NotNull
  public String getText() {
    // Before any match, the family name is shown.
    return text == null ? getFamilyName() : text;
  }
}
