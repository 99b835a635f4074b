// Stand-in for the host IDE's editor.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public class Editor {
    private final Document document;
    private final CaretModel caretModel;

    public Editor(@NotNull Document document, int caretOffset) {
        this.document = document;
        this.caretModel = new CaretModel(caretOffset);
    }

    public @NotNull Document getDocument() {
        return document;
    }

    public @NotNull CaretModel getCaretModel() {
        return caretModel;
    }
}
