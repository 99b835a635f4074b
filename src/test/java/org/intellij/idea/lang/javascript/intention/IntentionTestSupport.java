/*
 * Test helpers that pass the file name, the text without the caret marker and the marker's offset
 * to IntentionHost. They then check the list of offered intention texts, or the document after one
 * of them is applied.
 */
package org.intellij.idea.lang.javascript.intention;

import com.intellij.codeInsight.intention.IntentionHost;
import com.intellij.openapi.editor.Editor;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Runs intentions the way the start does: a file name (its dialect) and a text with a caret marker.
 */
public final class IntentionTestSupport {
  public static final String CARET = "<caret>";

  private IntentionTestSupport() {
  }

  public static List<String> list(String fileName, String textWithCaret) {
    // The offset is taken on the marked text. It equals the caret offset in the stripped text
    // because the first marker stands before any text that is removed. Without a marker it is -1.
    return IntentionHost.list(fileName, textWithCaret.replace(CARET, ""), textWithCaret.indexOf(CARET));
  }

  public static Editor apply(String fileName, String textWithCaret, String intentionText) {
    final Editor editor = IntentionHost.apply(fileName, textWithCaret.replace(CARET, ""), textWithCaret.indexOf(CARET), intentionText);
    assertNotNull(editor, intentionText + " is not on offer");
    return editor;
  }

  public static void assertApplied(String fileName, String before, String intentionText, String after) {
    // The whole document text is compared, so spacing and line breaks must match exactly.
    assertEquals(after, apply(fileName, before, intentionText).getDocument().getText());
  }

  public static void assertNotOffered(String fileName, String text, String intentionText) {
    assertFalse(list(fileName, text).contains(intentionText), intentionText + " is on offer");
  }
}
