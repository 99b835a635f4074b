// Stand-in for the host IDE's expression equivalence check: same tree, whitespace, comments and enclosing parentheses aside.
package com.sixrr.inspectjs.utils;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

public class EquivalenceChecker {
    public static boolean expressionsAreEquivalent(JSExpression first, JSExpression second) {
        return equivalent(JSParenthesesUtils.stripParentheses(first), JSParenthesesUtils.stripParentheses(second));
    }

    private static boolean equivalent(PsiElement first, PsiElement second) {
        if (first == null || second == null) return first == second;
        if (first.getNode().getElementType() != second.getNode().getElementType()) return false;
        final List<PsiElement> firstChildren = significantChildren(first);
        final List<PsiElement> secondChildren = significantChildren(second);
        if (firstChildren.isEmpty() && secondChildren.isEmpty()) return first.getText().equals(second.getText());
        if (firstChildren.size() != secondChildren.size()) return false;
        for (int i = 0; i < firstChildren.size(); i++) {
            if (!equivalent(firstChildren.get(i), secondChildren.get(i))) return false;
        }
        return true;
    }

    private static List<PsiElement> significantChildren(PsiElement element) {
        final List<PsiElement> result = new ArrayList<>();
        for (PsiElement child : element.getChildren()) {
            if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) result.add(child);
        }
        return result;
    }
}
