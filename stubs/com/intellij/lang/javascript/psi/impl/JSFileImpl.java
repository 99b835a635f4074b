// Stand-in for the host IDE's JavaScript file: the root of the tree, kept in step with its document.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import org.jetbrains.annotations.Nullable;

public class JSFileImpl extends CompositeElement implements JSFile {
    private final String name;
    private final DialectOptionHolder dialect;
    private Document document;

    public JSFileImpl(String name, DialectOptionHolder dialect) {
        super(JSElementTypes.FILE);
        this.name = name;
        this.dialect = dialect;
    }

    @Override
    public String getName() {
        return name;
    }

    public DialectOptionHolder getDialect() {
        return dialect;
    }

    @Override
    public @Nullable PsiElement getContext() {
        return null;
    }

    public @Nullable Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    /** Replaces only the changed middle of the document, so range markers outside it stay in place. */
    @Override
    protected void treeChanged() {
        if (document == null) return;
        final String old = document.getText();
        final String now = getText();
        int start = 0;
        while (start < old.length() && start < now.length() && old.charAt(start) == now.charAt(start)) start++;
        int end = 0;
        while (end < old.length() - start && end < now.length() - start
               && old.charAt(old.length() - 1 - end) == now.charAt(now.length() - 1 - end)) {
            end++;
        }
        document.replaceString(start, old.length() - end, now.substring(start, now.length() - end));
    }
}
