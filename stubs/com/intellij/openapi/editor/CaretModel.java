// Stand-in for the host IDE's caret model.
package com.intellij.openapi.editor;

public class CaretModel {
    private int offset;

    public CaretModel(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void moveToOffset(int offset) {
        this.offset = offset;
    }
}
