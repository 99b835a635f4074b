/*
 * Offers an intention that applies when an if statement passes
 * JSNestedIfJoinLinesHandler.areNestedIfs, and then joins it with its nested if through
 * mergeNestedIfs. The predicate and processIntention pick the target if statement by the same
 * rule: the element's parent if that is an if statement, otherwise the element itself.
 * processIntention expects the predicate to have accepted the element first, as its assertions
 * show.
 */
package org.intellij.idea.lang.javascript.intention.trivialif;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.editing.JSNestedIfJoinLinesHandler;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSMergeIfAndIntention extends JSIntention {
  /**
   * One stateless instance is shared by every call to getElementPredicate.
   */
  private static final JSElementPredicate MERGE_IF_AND_PREDICATE = new MergeIfAndPredicate();

  @IntentionName
  @NotNull
  @Override
  public String getText() {
    return JSIntentionBundle.message("trivialif.merge-if-and.display-name");
  }

  @Override
  @NotNull
  public JSElementPredicate getElementPredicate() {
    return MERGE_IF_AND_PREDICATE;
  }

  @Override
  public void processIntention(@NotNull final Project project, @Nullable final Editor editor,
                               @NotNull final PsiElement element) throws IncorrectOperationException {
    assert element.getParent() != null;
    assert element.getParent() instanceof JSIfStatement || element instanceof JSIfStatement;
    // The parent wins, so an element that is itself an if but sits directly inside another if
    // targets the outer one.
    final JSIfStatement parentStatement = (JSIfStatement) (element.getParent() instanceof JSIfStatement ? element.getParent() : element);
    JSNestedIfJoinLinesHandler.mergeNestedIfs(parentStatement);
  }

  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return JSIntentionBundle.message("trivialif.merge-if-and.family-name");
  }

  private static class MergeIfAndPredicate implements JSElementPredicate {
    @Override
    public boolean satisfiedBy(@NotNull final PsiElement element) {
      if (!(element instanceof JSElement)) {
        return false;
      }
      PsiElement parent = element.getParent();
      // An element whose parent is not an if is accepted only when it is an if statement itself.
      if (!(parent instanceof JSIfStatement)) {
        if (!(element instanceof JSIfStatement)) {
          //non if element
          return false;
        }
        parent = element;
      }
      return JSNestedIfJoinLinesHandler.areNestedIfs((JSIfStatement) parent);
    }
  }
}
