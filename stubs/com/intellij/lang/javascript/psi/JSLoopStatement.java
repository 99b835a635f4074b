// Stand-in for the host IDE's JSLoopStatement PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSLoopStatement extends JSStatement {
    @Nullable JSStatement getBody();
}
