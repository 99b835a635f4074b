package org.intellij.idea.lang.javascript.intention.comment;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.DocumentUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CharArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.intellij.idea.lang.javascript.intention.JSIntention;
import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents an intention to change comments to a DOC comment.
 */
public class JSChangeToDocCommentIntention extends JSIntention {

  /**
   * The single space removed after `//`; trimStart drops it once, so `//   x` keeps two of its
   * three spaces.
   */
  private static final String INDENT_COMMENT_WS = " ";

  @Override
  @IntentionName
  @NotNull
  public String getText() {
    return JSIntentionBundle.message("comment.change-to-doc-comment.display-name");
  }

  @Override
  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return JSIntentionBundle.message("comment.change-to-doc-comment.family-name");
  }

  @Override
  @NotNull
  protected JSElementPredicate getElementPredicate() {
    return new CommentsPredicate();
  }

  @Override
  public void processIntention(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Any other element type does nothing; the predicate only admits these two comment types.
    IElementType elementType = PsiUtilCore.getElementType(element);
    if (elementType == JSTokenTypes.END_OF_LINE_COMMENT) {
      processEolComment(project, editor, (PsiComment)element);
    }
    else if (elementType == JSTokenTypes.C_STYLE_COMMENT) {
      processBlockComment(project, editor, (PsiComment)element);
    }
  }

  /**
   * Everything is computed from the PSI before the document is edited, because the replacement
   * invalidates the comments' ranges. It returns quietly when the file has no document.
   */
  public void processEolComment(@NotNull Project project, @Nullable Editor editor, @NotNull PsiComment element) {
    PsiFile file = element.getContainingFile();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (document == null) return;

    List<PsiComment> comments = findConsecutiveEolComments(element);
    // Cannot be empty: findConsecutiveEolComments always adds the comment it starts from.
    assert !comments.isEmpty();

    List<String> lines = buildEolCommentsLines(comments);

    String indent = getEolCommentsIndent(comments, document, file);

    boolean prependNewLine = shouldPrependNewLine(file, document, comments.get(0).getTextRange());

    String comment = createCommentFromLines(lines, indent, prependNewLine);

    // Spans from the first comment's start to the last comment's end, so the line breaks and
    // indentation between them are replaced too.
    TextRange range = getRangeToRemove(comments);

    performInsertion(document, editor, file, comment, range);
  }

  @NotNull
  private static String getEolCommentsIndent(@NotNull List<PsiComment> comments, @NotNull Document document, @NotNull PsiFile file) {
    if (comments.isEmpty()) return "";

    PsiComment comment = comments.get(0);
    if (isAtFirstInjectionLine(file, document, comment.getTextRange())) {
      comment = comments.size() > 1 ? comments.get(1) : null;
    }

    return getIndentFromWhiteSpace(comment);
  }

  /**
   * The range marker follows the inserted text through the reformat's edits, so the caret can
   * still be found after the offsets change.
   */
  private static void performInsertion(@NotNull Document document,
                                       @Nullable Editor editor,
                                       @NotNull PsiFile file,
                                       @NotNull String comment,
                                       @NotNull TextRange range) {
    document.replaceString(range.getStartOffset(), range.getEndOffset(), comment);

    RangeMarker rangeMarker = document.createRangeMarker(TextRange.from(range.getStartOffset(), comment.length()));
    FormatFixer.create(file, TextRange.create(rangeMarker), FormatFixer.Mode.ReformatExactRange).fixFormat();
    if (editor != null && rangeMarker.isValid()) {
      int offset = CharArrayUtil.shiftForward(document.getCharsSequence(), rangeMarker.getStartOffset(), " \t\n");
      if (DocumentUtil.isValidOffset(offset, document)) {
        editor.getCaretModel().moveToOffset(offset);
      }
    }
  }

  /**
   * Returns true when something other than spaces or tabs comes before the comment on its line,
   * e.g. `;` in `a(); // x`, so the doc comment starts on its own line. Returns false when only
   * line start or file start (index -1) is found.
   */
  private static boolean shouldPrependNewLine(@NotNull PsiFile file, @NotNull Document document, @NotNull TextRange range) {
    if (isAtFirstInjectionLine(file, document, range)) return true;

    CharSequence chars = document.getCharsSequence();
    int prevCharIdx = CharArrayUtil.shiftBackward(chars, range.getStartOffset() - 1, " \t");
    return prevCharIdx >= 0 && !StringUtil.isChar(chars, prevCharIdx, '\n');
  }

  private static boolean isAtFirstInjectionLine(@NotNull PsiFile file, @NotNull Document document, @NotNull TextRange range) {
    // A non-null context means the file is an injected fragment inside a host file.
    return file.getContext() != null && document.getLineNumber(range.getStartOffset()) == 0;
  }

  @NotNull
  private static TextRange getRangeToRemove(@NotNull List<PsiComment> comments) {
    if (comments.isEmpty()) return TextRange.EMPTY_RANGE;

    PsiComment first = ContainerUtil.getFirstItem(comments);
    PsiComment last = ContainerUtil.getLastItem(comments);
    assert first != null && last != null;
    return TextRange.create(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset());
  }

  /**
   * Walks back while the previous element is an acceptable line comment separated by whitespace
   * holding exactly one newline, remembering the earliest one, then collects forward from there. A
   * blank line ends the run: for `// a`, `// b`, blank line, `// c`, starting at `c` yields only
   * `c`.
   */
  private static List<PsiComment> findConsecutiveEolComments(@NotNull PsiComment element) {
    PsiComment first = element;
    PsiElement curr = element;
    while (isConsecutiveEolComment(curr)) {
      first = (PsiComment)curr;
      curr = skipWhitespaceBackward(curr);
    }

    List<PsiComment> comments = new ArrayList<PsiComment>();
    comments.add(first);

    curr = skipWhitespaceForward(first);
    while (isConsecutiveEolComment(curr)) {
      comments.add((PsiComment)curr);
      curr = skipWhitespaceForward(curr);
    }

    return comments;
  }

  @Nullable
  private static PsiElement skipWhitespaceBackward(@Nullable PsiElement element) {
    if (element == null) return null;

    PsiElement prevSibling = element.getPrevSibling();
    // Null when there is no whitespace sibling or it has zero or several newlines, which ends the
    // walk.
    return isOneLineFeedWhiteSpace(prevSibling) ? prevSibling.getPrevSibling() : null;
  }

  @Nullable
  private static PsiElement skipWhitespaceForward(@Nullable PsiElement element) {
    if (element == null) return null;

    PsiElement nextSibling = element.getNextSibling();
    return isOneLineFeedWhiteSpace(nextSibling) ? nextSibling.getNextSibling() : null;
  }

  private static boolean isConsecutiveEolComment(@Nullable PsiElement element) {
    // Comments that follow code on the same line fail isAcceptableComment and end a run.
    return PsiUtilCore.getElementType(element) == JSTokenTypes.END_OF_LINE_COMMENT && isAcceptableComment(element);
  }

  private static boolean isOneLineFeedWhiteSpace(@Nullable PsiElement element) {
    if (!(element instanceof PsiWhiteSpace)) return false;

    String text = element.getText();
    int i = text.indexOf("\n");
    // Exactly one newline: the first and last index of '\n' match.
    return i >= 0 && text.lastIndexOf('\n') == i;
  }

  @NotNull
  private static List<String> buildEolCommentsLines(@NotNull List<PsiComment> comments) {
    return ContainerUtil.map(comments, new Function<PsiComment, String>() {
      @Override
      public String fun(PsiComment comment) {
        return processEolComment(comment.getText());
      }
    });
  }

  @NotNull
  private static String processEolComment(@NotNull String line) {
    line = line.substring(2);
    line = StringUtil.trimStart(line, INDENT_COMMENT_WS);
    line = line.replace("*/", "* /");
    return line;
  }

  /**
   * The indent is computed first because buildBlockCommentLines strips it from every line.
   */
  public void processBlockComment(@NotNull Project project, @Nullable Editor editor, @NotNull PsiComment element) {
    PsiFile containingFile = element.getContainingFile();
    Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
    if (document == null) return;

    String indent = getBlockIndent(element);

    List<String> lines = buildBlockCommentLines(element, indent);

    boolean prependNewLine = shouldPrependNewLine(containingFile, document, element.getTextRange());

    String comment = createCommentFromLines(lines, indent, prependNewLine);

    performInsertion(document, editor, containingFile, comment, element.getTextRange());
  }

  @NotNull
  private static List<String> buildBlockCommentLines(@NotNull PsiComment element, @NotNull String indent) {
    String text = element.getText();

    text = StringUtil.trimStart(text, "/*");
    text = StringUtil.trimEnd(text, "*/");

    // String.split drops trailing empty strings, so a final newline adds no empty line.
    String[] rawLines = text.split("\n");

    List<String> lines = new ArrayList<String>();
    for (int i = 0; i < rawLines.length; i++) {
      String line = processBlockComment(rawLines[i], indent, i == 0);
      if (!line.isEmpty()) {
        lines.add(line);
      }
      else if (i != 0 && i != rawLines.length - 1) {
        lines.add(line);
      }
    }
    return lines;
  }

  @NotNull
  private static String processBlockComment(@NotNull String line, @NotNull String indent, boolean isFirst) {
    line = StringUtil.trimTrailing(line);

    line = StringUtil.trimStart(line, indent);

    boolean startsWithAsterisk = false;

    if (line.startsWith("*")) {
      line = StringUtil.trimStart(line, "*");
      startsWithAsterisk = true;
    }
    else if (line.startsWith(" *")) {
      line = StringUtil.trimStart(line, " *");
      startsWithAsterisk = true;
    }

    if (startsWithAsterisk || isFirst) {
      line = StringUtil.trimStart(line, " ");
    }

    return line;
  }

  @NotNull
  private static String createCommentFromLines(@NotNull List<String> lines, @NotNull String indent, boolean prependNewLine) {
    StringBuilder builder = new StringBuilder();
    if (prependNewLine) {
      builder.append('\n').append(indent);
    }

    builder.append("/**").append('\n');

    if (!lines.isEmpty()) {
      for (String line : lines) {
        builder.append(indent).append(' ').append('*');
        if (!line.isEmpty()) {
          builder.append(' ').append(line);
        }
        builder.append('\n');
      }
    }
    else {
      builder.append(indent).append(' ').append('*').append(' ').append('\n');
    }

    builder.append(indent).append(' ').append('*').append('/');
    return builder.toString();
  }

  /**
   * Accepts a comment whose previous sibling is whitespace containing a line break. It also
   * accepts one that is the first non-whitespace child of a file or embedded content. A comment
   * after code on the same line is rejected.
   */
  private static boolean isAcceptableComment(@NotNull PsiElement element) {
    if (!(element instanceof PsiComment)) return false;

    PsiElement prevSibling = element.getPrevSibling();
    if (prevSibling instanceof PsiWhiteSpace) {
      if (prevSibling.textContains('\n')) return true;
    }

    PsiElement parent = element.getParent();
    boolean isTopLevel = parent instanceof PsiFile || parent instanceof JSEmbeddedContent;
    return isTopLevel && PsiTreeUtil.skipWhitespacesBackward(element) == null;
  }

  @NotNull
  public static String getBlockIndent(@NotNull PsiElement element) {
    String baseIndent = getIndentFromWhiteSpace(element);

    if (!element.textContains('\n')) return baseIndent;

    String[] lines = element.getText().split("\n");

    String blockIndent = null;
    for (String line : lines) {
      int i = CharArrayUtil.shiftForward(line, 0, " \t");
      if (i >= line.length() || StringUtil.startsWith(line, i, "/*") || StringUtil.startsWith(line, i, "*/")) continue;

      char c = line.charAt(i);
      if (c == '*') return baseIndent;

      String current = line.substring(0, i);
      if (blockIndent == null) {
        blockIndent = current;
      }
      else {
        blockIndent = current.length() < blockIndent.length() ? current : blockIndent;
      }
    }

    return blockIndent != null && blockIndent.length() > baseIndent.length() ? blockIndent : baseIndent;
  }

  @NotNull
  public static String getIndentFromWhiteSpace(@Nullable PsiElement element) {
    String indent = "";
    if (element != null && !(element instanceof PsiWhiteSpace)) {
      element = element.getPrevSibling();
    }

    if (element instanceof PsiWhiteSpace) {
      String siblingText = element.getText();
      int newLinePos = siblingText.lastIndexOf('\n');
      if (newLinePos >= 0) {
        indent = siblingText.substring(newLinePos + 1);
      }
    }
    return indent;
  }

  /**
   * Admits only block or line comments that also pass isAcceptableComment.
   */
  private static class CommentsPredicate implements JSElementPredicate {

    @Override
    public boolean satisfiedBy(@NotNull PsiElement element) {
      if (!(element instanceof PsiComment)) return false;

      IElementType elementType = PsiUtilCore.getElementType(element);
      if (elementType != JSTokenTypes.C_STYLE_COMMENT && elementType != JSTokenTypes.END_OF_LINE_COMMENT) return false;

      return isAcceptableComment(element);
    }
  }
}
