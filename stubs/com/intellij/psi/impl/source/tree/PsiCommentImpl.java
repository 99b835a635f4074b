// Stand-in for the host IDE's comment leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;

public class PsiCommentImpl extends LeafElement implements PsiComment {
    public PsiCommentImpl(IElementType type, String text) {
        super(type, text);
    }

    @Override
    public IElementType getTokenType() {
        return getElementType();
    }
}
