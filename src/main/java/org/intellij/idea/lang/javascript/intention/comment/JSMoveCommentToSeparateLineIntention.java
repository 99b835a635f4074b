/*
 * Offers to move a JavaScript block or line comment that shares its line with other code onto a
 * line of its own above that code. The predicate and the edit both find the first leaf of the
 * comment's line through findAnchor and climb from it to the enclosing source element. The
 * predicate requires that element to exist, and processIntention relies on this with an assert.
 * The edit puts a copy of the comment before that element, adds a line break with indentation if
 * none follows, then deletes the original.
 */
package org.intellij.idea.lang.javascript.intention.comment;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSMoveCommentToSeparateLineIntention extends JSIntention {
    @IntentionName
    @NotNull
    public String getText() {
        return JSIntentionBundle.message("comment.move-comment-to-separate-line.display-name");
    }

    @NotNull
    @IntentionFamilyName
    public String getFamilyName() {
        return JSIntentionBundle.message("comment.move-comment-to-separate-line.family-name");
    }

    @NotNull
    @Override
    protected JSElementPredicate getElementPredicate() {
        return new CommentOnLineWithSourcePredicate();
    }

    /**
     * Accepts only block or end-of-line comments that have some leaf before them, whose line has
     * an enclosing source element, and that share their line with something on at least one side.
     */
    private static class CommentOnLineWithSourcePredicate implements JSElementPredicate {
        @Override
        public boolean satisfiedBy(@NotNull PsiElement element) {
            if (!(element instanceof PsiComment)) {
                return false;
            }
            final PsiComment comment = (PsiComment) element;
            final IElementType type = comment.getTokenType();
            if (!JSTokenTypes.C_STYLE_COMMENT.equals(type) && !JSTokenTypes.END_OF_LINE_COMMENT.equals(type)) {
                return false;
            }
            // With no previous leaf the comment starts the file, so it is rejected.
            final PsiElement prevLeaf = PsiTreeUtil.prevLeaf(element);
            if (prevLeaf == null) {
                return false;
            }
            final PsiElement anchor = JSMoveCommentToSeparateLineIntention.findAnchor(comment);
            final JSSourceElement parentSourceElement = PsiTreeUtil.getParentOfType(anchor, JSSourceElement.class);
            if (parentSourceElement == null) {
                return false;
            }
            // A previous leaf without a line break means something comes before the comment on its
            // line, e.g. 'foo(); // note', which is enough to qualify.
            if (!JSUtils.isLineBreakWhiteSpace(prevLeaf)) {
                return true;
            }
            final PsiElement nextLeaf = PsiTreeUtil.nextLeaf(element);
            return !JSUtils.isLineBreakWhiteSpace(nextLeaf);
        }
    }

    @Override
    public void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) {
        final PsiComment comment = (PsiComment) element;
        final PsiElement anchor = findAnchor(comment);
        final JSSourceElement parentSourceElement = PsiTreeUtil.getParentOfType(anchor, JSSourceElement.class);
        assert parentSourceElement != null;
        final PsiElement parent = parentSourceElement.getParent();
        final PsiComment newComment = JSPsiElementFactory.createPsiComment(comment.getText(), comment);
        // The copy lands before the source element holding the line's first code, so it sits above
        // that code, followed by a line break of its own. The original is deleted only after it has
        // been used as the factory context.
        final PsiElement added = parent.addBefore(newComment, parentSourceElement);
        // Skips the extra break when the copy is already followed by line-breaking whitespace, so
        // no empty line is added.
        if (!JSUtils.isLineBreakWhiteSpace(added.getNextSibling())) {
            final String indent = JSChangeToDocCommentIntention.getIndentFromWhiteSpace(added);
            parent.addAfter(PsiParserFacade.getInstance(project).createWhiteSpaceFromText("\n" + indent), added);
        }
        comment.delete();
    }

    // Walks back to the first leaf on the comment's line.
    @Nullable
    private static PsiElement findAnchor(PsiComment comment) {
        // If the comment itself starts the line, the code after it is the anchor.
        PsiElement anchor = comment;
        // Each step moves one leaf to the left, stopping before a line-breaking whitespace or at
        // the file start.
        while (true) {
            final PsiElement prevLeaf = PsiTreeUtil.prevLeaf(anchor);
            if (prevLeaf == null || JSUtils.isLineBreakWhiteSpace(prevLeaf)) {
                break;
            }
            anchor = prevLeaf;
        }
        return anchor == comment ? PsiTreeUtil.nextVisibleLeaf(comment) : anchor;
    }
}
