/*
 * Converts a single-quoted JavaScript string literal into a double-quoted one, including a literal
 * that hosts an injected language fragment. The predicate accepts a literal expression or a
 * string-literal token whose text is single-quoted. findMatchingElement lifts the caret element to
 * its enclosing literal and then to the injection host before the inherited lookup runs. invoke
 * then writes the quote-swapped text straight into the document, so processIntention is never
 * meant to run.
 */
package org.intellij.idea.lang.javascript.intention.string;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSingleToDoubleQuotedStringIntention extends JSIntention {
    @IntentionName
    @NotNull
    public String getText() {
        return JSIntentionBundle.message("string.single-to-double-quoted-string.display-name");
    }

    @NotNull
    @IntentionFamilyName
    public String getFamilyName() {
        return JSIntentionBundle.message("string.single-to-double-quoted-string.family-name");
    }

    @NotNull
    protected JSElementPredicate getElementPredicate() {
        return new SingleToDoubleQuotedStringPredicate();
    }

    public static class SingleToDoubleQuotedStringPredicate implements JSElementPredicate {
        public boolean satisfiedBy(@NotNull PsiElement element) {
            // Both a literal expression and a bare string-literal token are accepted, so the caret
            // may sit on either one; in both cases the single-quote check decides.
            return (element instanceof JSLiteralExpression || element.getNode().getElementType() == JSTokenTypes.STRING_LITERAL) &&
                    JSStringUtil.isSingleQuoteStringLiteral(element);
        }
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
        final PsiElement matchingElement = findMatchingElement(element);
        if (matchingElement == null) {
            return;
        }

        // The matched element can be an injection host in the outer file, so its offsets belong to
        // the top-level document and the edit must go to the top-level editor.
        editor = InjectedLanguageUtil.getTopLevelEditor(editor);
        TextRange range = matchingElement.getTextRange();
        // The matched element's whole range is overwritten in one document edit with the text
        // changeQuotes derives from the old literal.
        editor.getDocument().replaceString(range.getStartOffset(), range.getEndOffset(), JSStringUtil.changeQuotes(matchingElement.getText()));
    }

    @Nullable
    protected PsiElement findMatchingElement(@Nullable PsiElement element) {
        if (element == null) {
            return null;
        }
        if (!(element instanceof JSLiteralExpression)) {
            JSLiteralExpression literalExpression = PsiTreeUtil.getParentOfType(element, JSLiteralExpression.class);
            // The quote check is made on the original element, not on the parent found above; only
            // when it passes does the enclosing literal take its place.
            if (literalExpression != null && JSStringUtil.isSingleQuoteStringLiteral(element)) {
                element = literalExpression;
            }
        }

        // Inside an injected fragment the host in the outer file is used instead, so the
        // conversion acts on the quoted string that contains the fragment.
        PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(element.getProject()).getInjectionHost(element);

        return super.findMatchingElement(host != null ? host : element);
    }

    // we do everything in overriden invoke()
    public void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
        // All the work happens in invoke, so reaching this method means invoke was bypassed, and
        // the exception makes that visible.
        throw new IncorrectOperationException("Method should not be called");
    }
}
