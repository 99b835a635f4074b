/*
 * Offers to wrap a quoted JSX attribute value in braces, keeping the original quotes inside them.
 * The acceptance check overrides a hook of JSXChangeAttributeValueIntention and also sets the
 * intention text as a side effect. getNewAttributeValue builds the replacement string from the
 * value's tokens.
 */
package org.intellij.idea.lang.javascript.intention.react

import com.intellij.lang.javascript.psi.JSEmbeddedContent
import com.intellij.psi.PsiElement
import com.intellij.psi.xml.XmlTokenType
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle

internal class JSXChangeAttributeQuotesIntention : JSXChangeAttributeValueIntention() {
    override fun getFamilyName(): String {
        return JSIntentionBundle.message("jsx.attribute.value.wrap.with.braces.family-name")
    }

    override fun isAcceptableAttributeValueElement(element: PsiElement?): Boolean {
        if (element == null) {
            return false
        }
        val firstChild = element.firstChild
        // Values whose first child is embedded content are already braced and are rejected, as is
        // a value with no children at all.
        if (firstChild != null && firstChild !is JSEmbeddedContent) {
            text = if (element.node.findChildByType(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) != null) {
                JSIntentionBundle.message("jsx.attribute.value.wrap.with.braces.display-name")
            } else {
                JSIntentionBundle.message("jsx.attribute.value.wrap.with.braces.replace.display-name")
            }
            return true
        } else {
            return false
        }
    }

    override fun getNewAttributeValue(oldAttribute: PsiElement): String {
        val node = oldAttribute.node
        // the value token may be absent, e.g. for an empty value
        val value = node.findChildByType(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN)
        val delimiter = node.findChildByType(XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER)
        val quotes = delimiter?.text
        if (value != null && value.text.isNotEmpty()) {
            // The start delimiter is reused on both sides, so "abc" gives {"abc"} and 'abc' gives
            // {'abc'}.
            return "{" + quotes + value.text + quotes + "}"
        } else {
            // An empty value, or one with no value token, becomes empty braces.
            return "{}"
        }
    }
}
