// Stand-in for the host IDE's leaf node (a token) of the syntax tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class LeafElement extends TreeElement {
    private final String text;

    public LeafElement(IElementType type, String text) {
        super(type);
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
