// Stand-in for the host IDE's JSParenthesizedExpression PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSParenthesizedExpression extends JSExpression {
    @Nullable JSExpression getInnerExpression();
}
