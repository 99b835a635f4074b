// Stand-in for the host IDE's class field statement (`name[: T][= e];` in a class body).
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.impl.JSPsiImpl;

public class ES6FieldStatementImpl extends JSPsiImpl.VarStatement {
    public ES6FieldStatementImpl() {
        super(JSElementTypes.FIELD_STATEMENT);
    }
}
