// Stand-in for the host IDE's reformatting step (no formatter here: it changes nothing).
package com.intellij.lang.javascript.refactoring;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class FormatFixer {
    public enum Mode { Reformat, ReformatExactRange }

    public static FormatFixer create(PsiFile file, TextRange range, Mode mode) {
        return new FormatFixer();
    }

    public static FormatFixer create(PsiElement first, PsiElement last, Mode mode) {
        return new FormatFixer();
    }

    /**
     * Does nothing in this stub, while the IDE reformats the range here.
     */
    public void fixFormat() {
    }
}
