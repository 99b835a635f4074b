// Stand-in for the host IDE's JSLiteralExpression PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSLiteralExpression extends JSExpression {
    JSLiteralExpressionKind getExpressionKind(boolean computeExactKind);

    @Nullable Object getValue();

    boolean isBigInteger();
}
