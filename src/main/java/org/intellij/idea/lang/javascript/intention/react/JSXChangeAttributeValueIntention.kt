/*
 * Lets subclasses replace the value of an XML or JSX attribute. The nearest XmlAttributeValue at
 * or above the caret is found, and the subclass accepts it and supplies the new text. That text is
 * then parsed inside a dummy tag, so that a real attribute-value node can be swapped in.
 */
package org.intellij.idea.lang.javascript.intention.react

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.xml.XmlAttributeValue

/**
 * Base of the intentions that rewrite the value of the JSX attribute at the caret.
 */
abstract class JSXChangeAttributeValueIntention : PsiElementBaseIntentionAction() {
    override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean {
        return isAcceptableAttributeValueElement(findAttributeValue(element))
    }

    override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
        val value = findAttributeValue(element) ?: return
        // The new text must be valid attribute-value syntax, quotes or braces included, because it
        // is parsed after `b=` in `<a b=.../>`. The old value is passed as the context of the
        // parse.
        val tag = JSPsiElementFactory.createJSExpression("<a b=" + getNewAttributeValue(value) + "/>", value)
        // If the parse yields no attribute value, the document is left unchanged.
        val newValue = SyntaxTraverser.psiTraverser(tag).filter(XmlAttributeValue::class.java).toList().firstOrNull() ?: return
        value.replace(newValue)
    }

    abstract fun isAcceptableAttributeValueElement(element: PsiElement?): Boolean

    abstract fun getNewAttributeValue(oldAttribute: PsiElement): String

    private fun findAttributeValue(element: PsiElement): PsiElement? {
        var e: PsiElement? = element
        while (e != null && e !is PsiFile) {
            if (e is XmlAttributeValue) return e
            e = e.parent
        }
        return null
    }
}
