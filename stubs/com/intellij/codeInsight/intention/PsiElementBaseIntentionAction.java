// Stand-in for the host IDE's base class of intentions that work on the element at the caret.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike IntelliJ's class, this has no file-level isAvailable or invoke that finds the caret's
 * element.
 */
public abstract class PsiElementBaseIntentionAction {
    private String text = "";

    public @NotNull String getText() {
        return text;
    }

    public void setText(@NotNull String text) {
        this.text = text;
    }

    public abstract @NotNull String getFamilyName();

    public abstract boolean isAvailable(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element);

    public abstract void invoke(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element)
        throws IncorrectOperationException;
}
