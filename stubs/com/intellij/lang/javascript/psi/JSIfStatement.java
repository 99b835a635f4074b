// Stand-in for the host IDE's JSIfStatement PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSIfStatement extends JSStatement {
    @Nullable JSExpression getCondition();

    @Nullable JSStatement getThen();

    @Nullable JSStatement getElse();

    void setThen(@Nullable JSStatement statement);

    void setElse(@Nullable JSStatement statement);
}
