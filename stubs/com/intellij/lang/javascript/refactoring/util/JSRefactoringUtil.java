// Stand-in for the host IDE's refactoring helpers: replacements parsed in context, and merging a declaration with its assignment.
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRefactoringUtil {
    /**
     * Only swaps in the parsed text; the IDE's version also reformats the result, which this stub
     * leaves as written.
     */
    public static void replaceExpressionAndReformat(JSExpression expression, String text) {
        expression.replace(JSPsiElementFactory.createJSExpression(text, expression));
    }

    /**
     * Like the expression case, this only replaces the statement and does no reformatting, unlike
     * the IDE.
     */
    public static void replaceStatementAndReformat(JSStatement statement, String text) {
        statement.replace(JSPsiElementFactory.createJSStatement(text, statement));
    }

    public static void mergeDeclarationAndAssignment(JSVarStatement statement) {
        final JSAssignmentExpression assignment = findAssignment(statement);
        if (assignment == null) return;
        final JSVariable variable = findVariable(statement, assignment);
        variable.addAfter(new PsiWhiteSpaceImpl(" "), variable.getLastChild());
        variable.addAfter(new LeafElement(JSParser.tokenType("="), "="), variable.getLastChild());
        variable.addAfter(new PsiWhiteSpaceImpl(" "), variable.getLastChild());
        variable.addAfter(assignment.getROperand(), variable.getLastChild());
        final PsiElement assignmentStatement = assignment.getParent();
        final PsiElement before = assignmentStatement.getPrevSibling();
        assignmentStatement.getParent().deleteChildRange(before instanceof PsiWhiteSpace ? before : assignmentStatement, assignmentStatement);
    }

    /** The plain `name = value;` statement next to the declaration, whitespace and comments aside. */
    private static @Nullable JSAssignmentExpression findAssignment(JSVarStatement statement) {
        final JSVarStatement.VarKeyword keyword = statement.getVarKeyword();
        if (keyword == null || keyword == JSVarStatement.VarKeyword.CONST) return null;
        PsiElement next = statement.getNextSibling();
        while (next instanceof PsiWhiteSpace || next instanceof PsiComment) next = next.getNextSibling();
        if (next == null || next.getNode().getElementType() != JSElementTypes.EXPRESSION_STATEMENT) return null;
        final PsiElement expression = next.getFirstChild();
        if (!(expression instanceof JSAssignmentExpression)) return null;
        final JSAssignmentExpression assignment = (JSAssignmentExpression) expression;
        return assignment.getOperationSign() == JSTokenTypes.EQ && assignment.getROperand() != null
               && findVariable(statement, assignment) != null ? assignment : null;
    }

    private static @Nullable JSVariable findVariable(JSVarStatement statement, JSAssignmentExpression assignment) {
        final JSExpression target = assignment.getLOperand() instanceof JSDefinitionExpression
                                    ? ((JSDefinitionExpression) assignment.getLOperand()).getExpression() : null;
        if (!(target instanceof JSReferenceExpression) || ((JSReferenceExpression) target).getQualifier() != null) return null;
        for (JSVariable variable : statement.getVariables()) {
            if (!variable.hasInitializer() && variable.getName() != null
                && variable.getName().equals(((JSReferenceExpression) target).getReferenceName())) {
                return variable;
            }
        }
        return null;
    }

    public static class MergeDeclarationAndInitializationPredicate implements JSElementPredicate {
        @Override
        public boolean satisfiedBy(@NotNull PsiElement element) {
            return element instanceof JSVarStatement && findAssignment((JSVarStatement) element) != null;
        }
    }
}
