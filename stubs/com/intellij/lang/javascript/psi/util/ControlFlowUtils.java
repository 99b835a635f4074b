// Stand-in for the host IDE's control flow helper.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

public class ControlFlowUtils {
    /** Walking from the statement up to the block, each statement is the last of the block holding it. */
    public static boolean blockCompletesWithStatement(JSBlockStatement block, JSStatement statement) {
        for (PsiElement e = statement; e != block; e = e.getParent()) {
            final PsiElement parent = e.getParent();
            if (parent == null) return false;
            if (parent instanceof JSBlockStatement) {
                final JSSourceElement last = ArrayUtil.getLastElement(((JSBlockStatement) parent).getStatementListItems());
                if (last != e) return false;
            }
        }
        return true;
    }
}
