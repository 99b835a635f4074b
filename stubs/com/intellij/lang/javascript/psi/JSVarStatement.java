// Stand-in for the host IDE's JSVarStatement PSI type.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSVarStatement extends JSStatement {
    @Nullable VarKeyword getVarKeyword();

    JSInitializerOwner[] getDeclarations();

    JSVariable[] getVariables();

    enum VarKeyword {
        VAR, LET, CONST;

        public String getText() {
            return name().toLowerCase();
        }
    }
}
