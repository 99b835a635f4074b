// Stand-in for the host IDE's ECMA4 import helper: adds a missing import of a qualified name, gives its short name.
package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public class ImportUtils {
    public static Pair<String, String> importAndShortenReference(@Nullable String qualifiedName, PsiElement context,
                                                                 boolean addImport, boolean shorten) {
        if (addImport && qualifiedName != null && qualifiedName.contains(".")) addImport(qualifiedName, context);
        final String shortName = qualifiedName == null || !shorten
                                 ? qualifiedName : qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
        return Pair.create(shortName, qualifiedName);
    }

    /** Adds `import name;` before the first statement of the enclosing `package` block, or of the file without one. */
    private static void addImport(String qualifiedName, PsiElement context) {
        PsiElement scope = context.getContainingFile();
        for (PsiElement e = context; e != null && !(e instanceof PsiFile); e = e.getParent()) {
            if (e.getParent() instanceof PsiFile && e.getText().startsWith("package")) scope = e;
        }
        final String text = "import " + qualifiedName + ";";
        for (PsiElement child : scope.getChildren()) {
            if (child.getNode().getElementType() == JSElementTypes.IMPORT_STATEMENT
                && child.getText().replaceAll("\\s", "").equals(text.replace(" ", ""))) {
                return;
            }
        }
        scope.addBefore(JSPsiElementFactory.createJSStatement(text, context), PsiTreeUtil.getChildOfType(scope, JSSourceElement.class));
    }
}
