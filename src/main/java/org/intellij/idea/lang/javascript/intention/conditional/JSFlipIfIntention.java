/*
 * Offers an intention on a JavaScript `if` statement that negates its condition and then
 * rearranges the code around it. The predicate requires an `if` that has a condition and no parse
 * errors. processIntention first replaces the condition, then processIfStatement picks one of
 * three rewrites. It swaps the then and else branches when an else exists. It moves the statements
 * that follow the `if` into the then branch when the then branch ends in a control transfer. It
 * moves the then statements after the `if`, leaving a `return` or `continue`, when the `if` ends a
 * function or loop body. The chosen rewrite returns the first and last statements it touched, and
 * that range is reformatted.
 */
package org.intellij.idea.lang.javascript.intention.conditional;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExitPoint;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLoopStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.ControlFlowUtils;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.intellij.idea.lang.javascript.psiutil.BoolUtils;
import org.intellij.idea.lang.javascript.psiutil.ConditionalUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFlipIfIntention extends JSIntention {

    @Override
    @IntentionName
    @NotNull
    public String getText() {
        return JSIntentionBundle.message("conditional.flip-if.display-name");
    }

    @Override
    @NotNull
    @IntentionFamilyName
    public String getFamilyName() {
        return JSIntentionBundle.message("conditional.flip-if.family-name");
    }

    @Override
    @NotNull
    public JSElementPredicate getElementPredicate() {
        return (element) -> element instanceof JSIfStatement && !PsiUtilCore.hasErrorElementChild(element) && ((JSIfStatement) element).getCondition() != null;
    }

    @Override
    public void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
        final JSIfStatement ifStatement = (JSIfStatement) element;
        JSExpression condition = ifStatement.getCondition();
        String negatedExprText = BoolUtils.getNegatedExpressionText(condition);

        // The condition is replaced only when negation yields non-empty text and a condition
        // exists; the branches are rearranged in every case.
        JSExpression replacementExpression = StringUtil.isNotEmpty(negatedExprText) ? JSPsiElementFactory.createJSExpression(negatedExprText, ifStatement) : null;
        if (condition != null && replacementExpression != null) {
            condition.replace(replacementExpression);
        }

        // The first element of the pair is the start of the changed range and the second is its
        // end. Both are the `if` itself unless statements were moved after it.
        Pair<JSStatement, JSSourceElement> elementRange = processIfStatement(ifStatement);
        final JSStatement statement = elementRange.getFirst();
        final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(statement.getProject());
        final Document document = documentManager.getDocument(statement.getContainingFile());
        // Reformatting runs only when the file has a backing document.
        if (document != null) {
            FormatFixer.create(statement, elementRange.getSecond(), FormatFixer.Mode.Reformat).fixFormat();
        }
    }

    /**
     * Returns true, ending the climb, for any expression that is not inside an `if` condition. A
     * caret inside a condition can therefore reach its `if` statement, while other expressions
     * stop the search.
     */
    @Override
    protected boolean stopTraversingUp(@Nullable PsiElement element) {
        // only climb through expressions that are part of an 'if' condition
        return super.stopTraversingUp(element)
                || element instanceof JSExpression && !ConditionalUtils.isInIfCondition((JSExpression) element);
    }

    /**
     * @noinspection ConstantConditions
     */
    @NotNull
    private static Pair<JSStatement, JSSourceElement> processIfStatement(@NotNull JSIfStatement original) {
        final JSStatement originalElse = original.getElse();
        // With an explicit else branch, swapping the branches is enough to keep the behaviour.
        if (originalElse != null) {
            return defaultFlipBranches(original);
        }

        // Example: `if (a) { f(); return; } g(); h();` becomes `if (!a) { g(); h(); } else { f();
        // return; }`.
        if (alwaysTransfersControlAtEnd(original.getThen())) {
            // if (condition) { <control transfer>; }
            //   -->
            // if (!condition) { <following code> }
            final List<JSStatement> statementsAfter = getStatementsAfter(original);
            // With no following statements the new then branch becomes an empty block `{}`.
            if (!statementsAfter.isEmpty()) {
                // remove statements after 'if'
                final JSStatement first = statementsAfter.get(0);

                PsiElement beforeStatements = first.getPrevSibling();
                // Deletes the line break before the first moved statement so that no stray blank
                // line is left behind the `if` after the range is removed.
                if (beforeStatements instanceof PsiWhiteSpace && beforeStatements.textContains('\n')) {
                    beforeStatements.delete();
                }

                // Deletes everything from the first to the last following statement, including
                // whitespace and comments between them. The list was captured beforehand and is
                // inserted into the new then block below.
                original.getParent().deleteChildRange(first, statementsAfter.get(statementsAfter.size() - 1));
            }

            // The old then branch must be moved into else before setThenBranch replaces it; in the
            // opposite order it would be lost.
            setElseBranch(original, original.getThen());
            setThenBranch(original, statementsAfter);
            return Pair.create(original, original);

        } else {
            // if (condition) <statements>
            //   -->
            // condition -> { <statements>; <control transfer statement> }
            final PsiElement container = PsiTreeUtil.getParentOfType(original, JSFunction.class, JSLoopStatement.class, JSSwitchStatement.class);
            final JSStatement containerStatement = container instanceof JSFunction
                    ? ((JSFunction) container).getBlock()
                    : container instanceof JSLoopStatement
                    ? ((JSLoopStatement) container).getBody()
                    : null;

            // Applies only when ControlFlowUtils reports that the function or loop block completes
            // with this `if`. Example: `function f() { if (a) { g(); } }` becomes `function f() {
            // if (!a) { return; } g(); }`.
            if (container != null && containerStatement instanceof JSBlockStatement && ControlFlowUtils.blockCompletesWithStatement((JSBlockStatement) containerStatement, original)) {
                final String semicolon = JSCodeStyleSettings.getSemicolon(original);
                // Falling off the end of a loop body has the same effect as `continue`, and
                // falling off a function body has the same effect as `return`.
                final String keyword = container instanceof JSFunction ? "return" : "continue";
                final JSStatement jumpStatement = JSPsiElementFactory.createJSStatement(keyword + semicolon, original, JSStatement.class);
                // The then statements are extracted before setThenBranch overwrites the branch
                // with the jump statement.
                final JSSourceElement[] originalThen = extractStatements(original.getThen());
                final JSSourceElement lastStatement = addStatementsAfter(original, originalThen);
                setThenBranch(original, jumpStatement);
                return Pair.create(original, lastStatement);
            }
        }

        return defaultFlipBranches(original);
    }

    /**
     * Inserts the statements after the `if` in their given order. Returns the last inserted one,
     * or the `if` itself when the array is empty, so that the caller knows where the reformat
     * range ends.
     */
    private static JSSourceElement addStatementsAfter(@NotNull JSIfStatement original, JSSourceElement @NotNull [] statements) {
        JSSourceElement anchor = original;
        for (final JSSourceElement statement : statements) {
            // Each inserted element becomes the next anchor, which keeps the source order instead
            // of reversing it.
            anchor = (JSSourceElement) anchor.getParent().addAfter(statement, anchor);
        }
        return anchor;
    }

    private static void setThenBranch(@NotNull JSIfStatement original, @NotNull List<JSStatement> statements) {
        setThenBranch(original, wrapWithBlockStatement(original, statements));
    }

    /**
     * A null statement clears the branch; a statement that is not a block is wrapped in braces.
     */
    private static void setThenBranch(@NotNull JSIfStatement original, @Nullable JSStatement statement) {
        original.setThen(statement != null ? wrapWithBlockStatement(original, statement) : null);
    }

    private static void setElseBranch(@NotNull JSIfStatement original, @Nullable JSStatement statement) {
        original.setElse(statement != null ? wrapWithBlockStatement(original, statement) : null);
    }

    @NotNull
    private static JSStatement wrapWithBlockStatement(@NotNull PsiElement context, @NotNull JSStatement statement) {
        // Existing blocks are used unchanged to avoid nesting braces.
        return statement instanceof JSBlockStatement ? statement : wrapWithBlockStatement(context, Collections.singletonList(statement));
    }

    @NotNull
    private static JSStatement wrapWithBlockStatement(@NotNull PsiElement context, @NotNull List<JSStatement> statements) {
        // Parses an empty block and fills it, so the result carries the language context of
        // `context`.
        final JSBlockStatement blockStatement = JSPsiElementFactory.createJSStatement(
                "{}", context, JSBlockStatement.class);

        // Parsing `{}` always produces a left-brace token. Insertion starts right after it, and
        // each added statement becomes the next anchor so the order is kept.
        PsiElement anchor = Objects.requireNonNull(blockStatement.getNode().findChildByType(JSTokenTypes.LBRACE)).getPsi();
        for (final JSStatement statement : statements) {
            anchor = blockStatement.addAfter(statement, anchor);
        }
        return blockStatement;
    }

    /**
     * True for a function exit point, a break or a continue. A block qualifies when its last item
     * does, checked recursively, so `{ f(); { return; } }` is true. A null statement, an empty
     * block and anything else give false.
     */
    private static boolean alwaysTransfersControlAtEnd(@Nullable JSSourceElement statement) {
        if (statement instanceof JSFunctionExitPoint || statement instanceof JSBreakStatement || statement instanceof JSContinueStatement) {
            return true;
        }

        if (statement instanceof JSBlockStatement) {
            final JSSourceElement lastStatement = ArrayUtil.getLastElement(((JSBlockStatement) statement).getStatementListItems());
            return lastStatement != null && alwaysTransfersControlAtEnd(lastStatement);
        }

        return false;
    }

    @NotNull
    private static List<JSStatement> getStatementsAfter(@NotNull JSStatement original) {
        final PsiElement parent = original.getParent();
        final List<JSStatement> statementsInBlock = PsiTreeUtil.getChildrenOfTypeAsList(parent, JSStatement.class);
        // Only JSStatement children count, so whitespace and comments are skipped when indexing.
        final int originalIndex = statementsInBlock.indexOf(original);
        // Returns the statements after `original`, as a view of the child list. If `original` is
        // not found among the children, the whole list is returned.
        return originalIndex >= 0 && !statementsInBlock.isEmpty() ? statementsInBlock.subList(originalIndex + 1, statementsInBlock.size()) : statementsInBlock;
    }

    private static JSSourceElement @NotNull [] extractStatements(@NotNull JSStatement statement) {
        // A block yields its items; any other statement yields a one-element array holding itself.
        final JSBlockStatement jsBlockStatement = statement instanceof JSBlockStatement ? (JSBlockStatement) statement : null;
        return jsBlockStatement != null ?
                jsBlockStatement.getStatementListItems() : new JSSourceElement[]{statement};
    }

    @NotNull
    private static Pair<JSStatement, JSSourceElement> defaultFlipBranches(@NotNull JSIfStatement original) {
        // Both copies are taken before either setter runs, because setThenBranch replaces the then
        // branch and the swap would otherwise read an already changed branch.
        final JSStatement elseCopy = original.getElse() != null ? (JSStatement) original.getElse().copy() : null;
        final JSStatement thenCopy = original.getThen() != null ? (JSStatement) original.getThen().copy() : null;

        setThenBranch(original, elseCopy);
        setElseBranch(original, thenCopy);

        return Pair.create(original, original);
    }
}
