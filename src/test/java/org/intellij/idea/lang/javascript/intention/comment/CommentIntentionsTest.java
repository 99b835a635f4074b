/*
 * Checks two comment intentions: turning line or block comments into a doc comment, and moving a
 * comment off a line of code onto a line of its own above that code. Each case puts the caret
 * inside the comment and states the exact text expected.
 */
package org.intellij.idea.lang.javascript.intention.comment;

import com.intellij.openapi.editor.Editor;
import org.junit.jupiter.api.Test;

import static org.intellij.idea.lang.javascript.intention.IntentionTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

class CommentIntentionsTest {
  private static final String DOC = "Change to doc comment";
  private static final String MOVE = "Move comment to separate line";

  @Test
  void changesRunOfLineCommentsToDocComment() {
    // Consecutive `//` lines form one doc comment, and each of them becomes a ` * ` line at the
    // comment's indent.
    assertApplied("a.js", "function f() {\n  // fi<caret>rst\n  // second\n  foo();\n}", DOC,
                  "function f() {\n  /**\n   * first\n   * second\n   */\n  foo();\n}");
  }

  @Test
  void blankLineEndsTheRun() {
    // The blank line separates `first` from the run that holds the caret, so it stays a line
    // comment.
    assertApplied("a.js", "function f() {\n  // first\n\n  // sec<caret>ond\n  // third\n}", DOC,
                  "function f() {\n  // first\n\n  /**\n   * second\n   * third\n   */\n}");
  }

  @Test
  void changesStarBlockComment() {
    assertApplied("a.js", "function f() {\n  /*\n   * o<caret>ne\n   * two\n   */\n  foo();\n}", DOC,
                  "function f() {\n  /**\n   * one\n   * two\n   */\n  foo();\n}");
  }

  @Test
  void changesTopOfFileBlockAndPutsCaretOnText() {
    final Editor editor = apply("a.js", "/* h<caret>i */\nfoo();", DOC);
    assertEquals("/**\n * hi\n */\nfoo();", editor.getDocument().getText());
    assertEquals(0, editor.getCaretModel().getOffset());
  }

  @Test
  void notOfferedOnDocCommentNorBlockAfterCode() {
    assertNotOffered("a.js", "/** h<caret>i */\nfoo();", DOC);
    assertNotOffered("a.js", "foo(); /* h<caret>i */", DOC);
  }

  @Test
  void movesEndOfLineCommentAboveStatement() {
    // The code stays on its line and keeps its trailing space. The comment goes above it at the
    // statement's indent, in a function and in a class body alike.
    assertApplied("a.js", "function f() {\n  foo(); // no<caret>te\n}", MOVE, "function f() {\n  // note\n  foo(); \n}");
    assertApplied("a.js", "class A {\n  x = 1; // no<caret>te\n}", MOVE, "class A {\n  // note\n  x = 1; \n}");
  }

  @Test
  void movesCommentBetweenArgumentsAboveStatement() {
    // The spaces around the removed comment both stay, which leaves two spaces between `a,` and
    // `b`.
    assertApplied("a.js", "function f() {\n  foo(a, /* <caret>c */ b);\n}", MOVE, "function f() {\n  /* c */\n  foo(a,  b);\n}");
  }

  @Test
  void movesCommentThatStartsItsLineAboveTheCodeAfterIt() {
    final String text = "function f() {\n  /* lead */ bar();\n}\nx();\n/* top */ y();\n";
    // Only the comment that holds the caret moves, and the other one stays in place. The code
    // after the moved comment goes onto a new line at the same indent.
    assertApplied("c.js", text.replace("/* lead", "/* <caret>lead"), MOVE, "function f() {\n  /* lead */\n  bar();\n}\nx();\n/* top */ y();\n");
    assertApplied("c.js", text.replace("/* top", "/*<caret> top"), MOVE, "function f() {\n  /* lead */ bar();\n}\nx();\n/* top */\ny();\n");
  }

  @Test
  void notOfferedOnCommentAloneOnItsLine() {
    assertNotOffered("a.js", "function f() {\n  // no<caret>te\n  foo();\n}", MOVE);
  }
}
