// Stand-in for the host IDE's whitespace leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiWhiteSpace;

public class PsiWhiteSpaceImpl extends LeafElement implements PsiWhiteSpace {
    public PsiWhiteSpaceImpl(String text) {
        super(JSTokenTypes.WHITE_SPACE, text);
    }
}
