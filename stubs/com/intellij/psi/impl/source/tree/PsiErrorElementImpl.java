// Stand-in for the host IDE's parse error leaf: an unexpected token, or empty where something is missing.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiErrorElement;

public class PsiErrorElementImpl extends LeafElement implements PsiErrorElement {
    /**
     * The argument becomes this leaf's text, whereas the IDE's constructor takes it as the error
     * description.
     */
    public PsiErrorElementImpl(String text) {
        super(JSTokenTypes.ERROR_ELEMENT, text);
    }
}
