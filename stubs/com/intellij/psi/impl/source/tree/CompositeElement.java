// Stand-in for the host IDE's composite node of the syntax tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
    List<TreeElement> children = new ArrayList<>();

    public CompositeElement(IElementType type) {
        super(type);
    }

    @Override
    public String getText() {
        final StringBuilder builder = new StringBuilder();
        for (TreeElement child : children) builder.append(child.getText());
        return builder.toString();
    }

    int offsetOf(TreeElement child) {
        int offset = getStartOffset();
        for (TreeElement e : children) {
            if (e == child) break;
            offset += e.getTextLength();
        }
        return offset;
    }

    TreeElement sibling(TreeElement child, int step) {
        final int i = children.indexOf(child) + step;
        return i >= 0 && i < children.size() ? children.get(i) : null;
    }

    TreeElement significant(TreeElement child, int step) {
        TreeElement e = sibling(child, step);
        while (isTrivia(e)) e = sibling(e, step);
        return e;
    }

    public List<TreeElement> getChildList() {
        return children;
    }

    @Override
    public TreeElement getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    @Override
    public TreeElement getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public PsiElement[] getChildren() {
        // Returns every child, leaf tokens and whitespace included, whereas the IDE's composite
        // elements often leave leaves out.
        return children.toArray(new PsiElement[0]);
    }

    @Override
    public @Nullable ASTNode findChildByType(IElementType type) {
        for (TreeElement child : children) {
            if (child.getElementType() == type) return child;
        }
        return null;
    }

    /** The first child of the class, after the child of the given token text when that is not null. */
    public <T> T child(Class<T> aClass, @Nullable String after) {
        boolean seen = after == null;
        for (TreeElement child : children) {
            if (seen && aClass.isInstance(child)) return aClass.cast(child);
            if (child instanceof LeafElement && child.getText().equals(after)) seen = true;
        }
        return null;
    }

    public <T> List<T> childrenOf(Class<T> aClass) {
        final List<T> result = new ArrayList<>();
        for (TreeElement child : children) {
            if (aClass.isInstance(child)) result.add(aClass.cast(child));
        }
        return result;
    }

    /** Appends a child while parsing; trivia before it goes before it, or up to this node while it has no child yet. */
    public void add(@Nullable TreeElement child) {
        if (child == null) return;
        final List<TreeElement> trivia = child.leading;
        child.leading = null;
        if (trivia != null) {
            if (children.isEmpty() && !(this instanceof PsiFile)) leading = trivia;
            else for (TreeElement t : trivia) rawAdd(children.size(), t);
        }
        rawAdd(children.size(), child);
    }

    public void rawAdd(int index, TreeElement child) {
        child.parent = this;
        children.add(index, child);
    }

    @Override
    void copyChildren() {
        final List<TreeElement> old = children;
        children = new ArrayList<>();
        for (TreeElement child : old) rawAdd(children.size(), child.copy());
    }

    @Override
    public void removeChild(ASTNode child) {
        deleteChildRange(child.getPsi(), child.getPsi());
    }

    @Override
    public PsiElement addBefore(PsiElement element, @Nullable PsiElement anchor) {
        return insert(anchor == null ? children.size() : children.indexOf(anchor), element);
    }

    @Override
    public PsiElement addAfter(PsiElement element, @Nullable PsiElement anchor) {
        return insert(anchor == null ? 0 : children.indexOf(anchor) + 1, element);
    }

    private TreeElement insert(int index, PsiElement element) {
        final TreeElement copy = ((TreeElement) element).copy();
        rawAdd(index, copy);
        if (this instanceof JSBlockStatement || this instanceof PsiFile) {
            separate(sibling(copy, -1), copy);
            separate(copy, sibling(copy, 1));
        }
        changed();
        return copy;
    }

    /** Puts a line break with the anchor's indentation between a statement or comment and one right beside it. */
    private void separate(TreeElement first, TreeElement second) {
        if (isStatementOrComment(first) && isStatementOrComment(second)) {
            rawAdd(children.indexOf(second), new PsiWhiteSpaceImpl("\n" + first.getLineIndent()));
        }
    }

    private static boolean isStatementOrComment(TreeElement e) {
        return e instanceof JSSourceElement || e instanceof PsiComment;
    }

    @Override
    public void deleteChildRange(PsiElement first, PsiElement last) {
        final int from = children.indexOf(first);
        final int to = children.indexOf(last);
        for (int i = to; i >= from; i--) children.remove(i).parent = null;
        if (from > 0 && from < children.size()
            && children.get(from - 1) instanceof PsiWhiteSpace && children.get(from) instanceof PsiWhiteSpace) {
            final String text = children.get(from - 1).getText() + children.remove(from).getText();
            children.remove(from - 1).parent = null;
            rawAdd(from - 1, new PsiWhiteSpaceImpl(text));
        }
        changed();
    }

    void changed() {
        getRoot().treeChanged();
    }
}
