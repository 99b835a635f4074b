// Stand-in for the host IDE's TypeScript member factory: parses a class member in a scratch class.
package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public class TypeScriptChangeUtil {
    public static @Nullable PsiElement createClassMemberFromText(Project project, String text, @Nullable DialectOptionHolder dialect) {
        final String fileName = "dummy." + (dialect == null ? "ts" : dialect.extension);
        // Ignores the project argument; the member is parsed in a throwaway file of its own.
        final JSClass aClass = PsiTreeUtil.getChildOfType(JSParser.parse(fileName, "class Dummy {" + text + "}", false), JSClass.class);
        return PsiTreeUtil.getChildOfType(aClass, JSSourceElement.class);
    }
}
