// Stand-in for the host IDE's element factory: parses text in a scratch file of the context's dialect.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

public class JSPsiElementFactory {
    public static JSFileImpl createScratchFile(String text, PsiElement context, boolean expression) {
        final DialectOptionHolder dialect = DialectDetector.dialectOfElement(context);
        return JSParser.parse("dummy." + (dialect == null ? "js" : dialect.extension), text, expression);
    }

    public static JSExpression createJSExpression(String text, PsiElement context) {
        return PsiTreeUtil.getChildOfType(createScratchFile(text, context, true), JSExpression.class);
    }

    public static JSStatement createJSStatement(String text, PsiElement context) {
        return createJSStatement(text, context, JSStatement.class);
    }

    public static <T extends JSStatement> T createJSStatement(String text, PsiElement context, Class<T> aClass) {
        return PsiTreeUtil.getChildOfType(createScratchFile(text, context, false), aClass);
    }

    public static PsiComment createPsiComment(String text, PsiElement context) {
        return PsiTreeUtil.getChildOfType(createScratchFile(text, context, false), PsiComment.class);
    }
}
