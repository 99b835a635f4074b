// Stand-in for the host IDE's dialect lookup: the dialect of the element's file.
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

public class DialectDetector {
    public static @Nullable DialectOptionHolder dialectOfElement(PsiElement element) {
        return dialectOfFile(element.getContainingFile());
    }

    public static @Nullable DialectOptionHolder dialectOfFile(PsiFile file) {
        return file instanceof JSFileImpl ? ((JSFileImpl) file).getDialect() : null;
    }
}
