// Stand-in for the host IDE's tree change helpers.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class JSChangeUtil {
    public static PsiElement doAddAfter(PsiElement parent, JSStatement toAdd, JSStatement anchor) {
        return parent.addAfter(toAdd, anchor);
    }

    public static ASTNode createStatementFromTextWithContext(Project project, String text, PsiElement context) {
        return JSPsiElementFactory.createJSStatement(text, context).getNode();
    }
}
