// Stand-in for the host IDE's application manager.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class ApplicationManager {
    private static final Application APPLICATION = new Application();

    private ApplicationManager() {
    }

    public static @NotNull Application getApplication() {
        return APPLICATION;
    }

    public static class Application {
        /**
         * Never fails here, unlike the IDE's check outside a read action.
         */
        public void assertReadAccessAllowed() {
        }
    }
}
