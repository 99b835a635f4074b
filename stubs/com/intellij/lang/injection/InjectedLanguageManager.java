// Stand-in for the host IDE's injected-language manager.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InjectedLanguageManager {
    private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

    public static @NotNull InjectedLanguageManager getInstance(Project project) {
        return INSTANCE;
    }

    public @Nullable PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement element) {
        // Always null in this stub; IntelliJ returns an injected fragment's host.
        return null;
    }
}
