// Stand-in for the host IDE's link between files and their documents.
package com.intellij.psi;

import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public class PsiDocumentManager {
    private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();

    public static PsiDocumentManager getInstance(Project project) {
        // One shared instance for every project, unlike the IDE's per-project manager.
        return INSTANCE;
    }

    public @Nullable Document getDocument(PsiFile file) {
        return file instanceof JSFileImpl ? ((JSFileImpl) file).getDocument() : null;
    }
}
