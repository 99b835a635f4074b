/*
 * Offers to strip the braces from a JSX attribute value when they hold a quoted string literal or
 * no expression at all. getEmbeddedContent locates the inner embedded content for both overrides.
 * The acceptance check also sets the intention text, and getNewAttributeValue returns the
 * literal's own text as the new value.
 */
package org.intellij.idea.lang.javascript.intention.react

import com.intellij.lang.javascript.psi.JSEmbeddedContent
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle

internal class JSXRemoveAttributeBracesIntention : JSXChangeAttributeValueIntention() {
    override fun getFamilyName(): String {
        return JSIntentionBundle.message("jsx.attribute.value.remove.braces.family-name")
    }

    override fun isAcceptableAttributeValueElement(element: PsiElement?): Boolean {

        getEmbeddedContent(element)?.let { attributeValue ->
            val expression = PsiTreeUtil.getChildOfType(attributeValue, JSExpression::class.java)

            text = if (expression == null) {
                JSIntentionBundle.message("jsx.attribute.value.remove.braces.replace.display-name")
            } else {
                JSIntentionBundle.message("jsx.attribute.value.remove.braces.display-name")
            }

            // Only a quoted literal or empty braces pass; any other expression, such as a number
            // or an identifier, keeps its braces.
            return expression == null || (expression is JSLiteralExpression && expression.getExpressionKind(false) == JSLiteralExpressionKind.QUOTED)
        }

        return false
    }

    /**
     * Requires two nested levels of JSEmbeddedContent under the attribute value element and
     * returns the inner one, or null otherwise.
     */
    private fun getEmbeddedContent(element: PsiElement?): PsiElement? {
        if (element == null) {
            return null
        } else if (element.firstChild is JSEmbeddedContent) {
            val attributeValue = element.firstChild
            if (attributeValue.firstChild is JSEmbeddedContent) {
                return attributeValue.firstChild
            }
        }
        return null
    }

    override fun getNewAttributeValue(oldAttribute: PsiElement): String {
        getEmbeddedContent(oldAttribute)?.let { attribute ->
            val jsLiteralExpression = PsiTreeUtil.getChildOfType(attribute, JSLiteralExpression::class.java)
            // The literal keeps its own quotes, so { 'x' } yields 'x'.
            val value = jsLiteralExpression?.text?.trim()

            // When no literal is found, as with empty braces, the result falls back to an empty
            // double-quoted string.
            return if (value != null && value.isNotEmpty()) {
                value
            } else {
                "\"\""
            }
        }
        return "\"\""
    }
}
