// Stand-in for the host IDE's element removal and reformat helpers (no formatter here: reformat changes nothing).
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class JSElementFactory {
    /** Deletes the element and the whitespace before it. */
    public static void removeElement(PsiElement element) {
        if (element.getPrevSibling() instanceof PsiWhiteSpace) {
            element.getPrevSibling().delete();
        }
        element.delete();
    }

    public static PsiElement reformat(PsiElement element) {
        return element;
    }
}
