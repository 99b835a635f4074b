// Stand-in for the host IDE's PSI helpers: the declared type of an owner.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class JSPsiImplUtils {
    public static @Nullable JSType getTypeFromDeclaration(JSInitializerOwner owner) {
        final PsiElement typeElement = owner instanceof JSTypeDeclarationOwner ? ((JSTypeDeclarationOwner) owner).getTypeElement() : null;
        return typeElement == null ? null : format -> typeElement.getText();
    }
}
