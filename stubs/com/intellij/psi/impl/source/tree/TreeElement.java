// Stand-in for the host IDE's tree element: one node that is both the PSI element and the AST node.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * One object is both the AST node and the PSI element, so getPsi and getNode each return it; in
 * the IDE a TreeElement is an AST node only, not itself a PSI element.
 */
public abstract class TreeElement implements PsiElement, ASTNode, Cloneable {
    private static final Project PROJECT = new Project();
    private final IElementType type;
    CompositeElement parent;
    /** Whitespace and comments before this node while the parser has not placed them yet. */
    public List<TreeElement> leading;

    protected TreeElement(IElementType type) {
        this.type = type;
    }

    @Override
    public IElementType getElementType() {
        return type;
    }

    @Override
    public PsiElement getPsi() {
        return this;
    }

    @Override
    public ASTNode getNode() {
        return this;
    }

    @Override
    public CompositeElement getParent() {
        return parent;
    }

    public int getStartOffset() {
        return parent == null ? 0 : parent.offsetOf(this);
    }

    public int getTextLength() {
        return getText().length();
    }

    @Override
    public TextRange getTextRange() {
        final int start = getStartOffset();
        return TextRange.create(start, start + getTextLength());
    }

    @Override
    public boolean textContains(char c) {
        return getText().indexOf(c) >= 0;
    }

    @Override
    public TreeElement getPrevSibling() {
        return parent == null ? null : parent.sibling(this, -1);
    }

    @Override
    public TreeElement getNextSibling() {
        return parent == null ? null : parent.sibling(this, 1);
    }

    @Override
    public TreeElement getFirstChild() {
        return null;
    }

    @Override
    public TreeElement getLastChild() {
        return null;
    }

    @Override
    public PsiElement[] getChildren() {
        return new PsiElement[0];
    }

    @Override
    public @Nullable ASTNode findChildByType(IElementType type) {
        return null;
    }

    @Override
    public void removeChild(ASTNode child) {
        throw new IncorrectOperationException("A leaf has no children");
    }

    @Override
    public PsiElement addBefore(PsiElement element, @Nullable PsiElement anchor) {
        throw new IncorrectOperationException("A leaf has no children");
    }

    @Override
    public PsiElement addAfter(PsiElement element, @Nullable PsiElement anchor) {
        throw new IncorrectOperationException("A leaf has no children");
    }

    @Override
    public void deleteChildRange(PsiElement first, PsiElement last) {
        throw new IncorrectOperationException("A leaf has no children");
    }

    public TreeElement getRoot() {
        TreeElement e = this;
        while (e.parent != null) e = e.parent;
        return e;
    }

    @Override
    public PsiFile getContainingFile() {
        final TreeElement root = getRoot();
        return root instanceof PsiFile ? (PsiFile) root : null;
    }

    @Override
    public Project getProject() {
        // Every element returns one shared Project made once for the class, while the IDE gives
        // the project that the element's file belongs to.
        return PROJECT;
    }

    /**
     * Deletes this element; a declaration, argument or element of a list takes one comma beside it along, and a
     * comment that starts its line takes the whitespace after it.
     */
    @Override
    public void delete() {
        if (parent == null) return;
        TreeElement first = this;
        TreeElement last = this;
        if (this instanceof PsiComment && getPrevSibling() instanceof PsiWhiteSpace && getPrevSibling().textContains('\n')
            && getNextSibling() instanceof PsiWhiteSpace) {
            last = getNextSibling();
        }
        if (this instanceof CompositeElement) {
            final TreeElement next = parent.significant(this, 1);
            final TreeElement prev = parent.significant(this, -1);
            if (next != null && next.getElementType() == JSTokenTypes.COMMA) {
                last = next.getNextSibling() instanceof PsiWhiteSpace ? next.getNextSibling() : next;
            }
            else if (prev != null && prev.getElementType() == JSTokenTypes.COMMA) {
                first = prev;
            }
        }
        parent.deleteChildRange(first, last);
    }

    /** Replaces this element with a copy of the new one. */
    @Override
    public PsiElement replace(PsiElement newElement) {
        // The argument is cast to TreeElement, so any other PsiElement fails with a
        // ClassCastException, unlike the IDE, which takes any PSI element here.
        final TreeElement copy = ((TreeElement) newElement).copy();
        final CompositeElement p = parent;
        p.children.set(p.children.indexOf(this), copy);
        copy.parent = p;
        parent = null;
        p.changed();
        return copy;
    }

    @Override
    public TreeElement copy() {
        try {
            final TreeElement copy = (TreeElement) clone();
            copy.parent = null;
            copy.leading = null;
            copy.copyChildren();
            return copy;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    void copyChildren() {
    }

    /** Called on the root after every edit below it. */
    protected void treeChanged() {
    }

    /** The whitespace that starts this element's line, read from the file's text. */
    public String getLineIndent() {
        final String text = getRoot().getText();
        final int lineStart = text.lastIndexOf('\n', getStartOffset() - 1) + 1;
        int end = lineStart;
        while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
        return text.substring(lineStart, end);
    }

    public static boolean isTrivia(PsiElement e) {
        return e instanceof PsiWhiteSpace || e instanceof PsiComment;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + type + ")";
    }
}
