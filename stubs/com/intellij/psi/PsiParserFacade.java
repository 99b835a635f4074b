// Stand-in for the host IDE's parser facade: makes whitespace elements from text.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;

public final class PsiParserFacade {
    private static final PsiParserFacade INSTANCE = new PsiParserFacade();

    public static PsiParserFacade getInstance(Project project) {
        return INSTANCE;
    }

    public PsiElement createWhiteSpaceFromText(String text) {
        return new PsiWhiteSpaceImpl(text);
    }
}
