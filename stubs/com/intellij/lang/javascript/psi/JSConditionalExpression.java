// Stand-in for the host IDE's JSConditionalExpression PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSConditionalExpression extends JSExpression {
    @Nullable JSExpression getCondition();

    @Nullable JSExpression getThen();

    @Nullable JSExpression getElse();
}
