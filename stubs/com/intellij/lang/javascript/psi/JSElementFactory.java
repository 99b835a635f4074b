// Stand-in for the host IDE's element removal and reformat helpers (no formatter here: reformat changes nothing).
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public class JSElementFactory {
    public static void removeElement(PsiElement element) {
        element.delete();
    }

    public static PsiElement reformat(PsiElement element) {
        return element;
    }
}
