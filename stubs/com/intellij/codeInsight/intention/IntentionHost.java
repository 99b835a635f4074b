// Stand-in for the host IDE itself: loads the plug-in's descriptor for a dialect, opens a file at a caret, lists the intentions on offer and applies one.
package com.intellij.codeInsight.intention;

import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Usage: FILE LINE:COLUMN [TEXT] (1-based). */
public final class IntentionHost {
    private IntentionHost() {
    }

    public static void main(String[] args) {
        final String text;
        final int offset;
        try {
            text = Files.readString(Path.of(args[0]));
            offset = offsetOf(text, args[1]);
        }
        catch (Exception e) {
            System.err.println("Cannot open " + String.join(" ", args) + ": " + e.getMessage());
            System.exit(2);
            return;
        }
        if (args.length == 2) {
            for (String available : list(args[0], text, offset)) System.out.println(available);
            return;
        }
        final Editor editor = apply(args[0], text, offset, String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
        if (editor == null) {
            System.err.println("No intention on offer has that text");
            System.exit(1);
        }
        System.out.print(editor.getDocument().getText());
    }

    /** The offset of a 1-based LINE:COLUMN; the column may stand just past the line's end. */
    public static int offsetOf(String text, String lineColumn) {
        final String[] parts = lineColumn.split(":");
        // Lines are split only at \n. In text with \r\n endings, each \r counts as a column,
        // whereas the IDE turns line separators into \n when it loads a document.
        final String[] lines = text.split("\n", -1);
        final int line = Integer.parseInt(parts[0]) - 1;
        final int column = Integer.parseInt(parts[1]) - 1;
        if (line < 0 || line >= lines.length || column < 0 || column > lines[line].length()) {
            throw new IllegalArgumentException("caret outside the file");
        }
        int offset = column;
        for (int i = 0; i < line; i++) offset += lines[i].length() + 1;
        return offset;
    }

    /** Creates every intention registered in META-INF/plugin.xml for the dialect (all, without a `language`), in order. */
    public static List<PsiElementBaseIntentionAction> loadIntentions(DialectOptionHolder dialect) {
        final String language = dialect.isTypeScript ? "TypeScript" : dialect.isECMA4 ? "ActionScript" : "JavaScript";
        try (InputStream in = IntentionHost.class.getResourceAsStream("/META-INF/plugin.xml")) {
            final NodeList entries =
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("intentionAction");
            final List<PsiElementBaseIntentionAction> result = new ArrayList<>();
            for (int i = 0; i < entries.getLength(); i++) {
                final Element entry = (Element) entries.item(i);
                final NodeList languages = entry.getElementsByTagName("language");
                boolean allowed = languages.getLength() == 0;
                for (int j = 0; j < languages.getLength(); j++) {
                    allowed |= languages.item(j).getTextContent().trim().equals(language);
                }
                if (!allowed) continue;
                final String className = entry.getElementsByTagName("className").item(0).getTextContent().trim();
                result.add((PsiElementBaseIntentionAction) Class.forName(className).getDeclaredConstructor().newInstance());
            }
            return result;
        }
        catch (Exception e) {
            throw new IllegalStateException("Cannot load the plug-in's intentions", e);
        }
    }

    /** Opens the text as a file of that name, with its document. */
    public static JSFileImpl open(String fileName, String text) {
        final JSFileImpl file = JSParser.parse(fileName, text, false);
        file.setDocument(new Document(text));
        return file;
    }

    /** The leaf at the offset, or the one just before it when the offset ends a token. */
    public static @Nullable PsiElement elementAt(PsiElement file, int offset) {
        final PsiElement leaf = leafAt(file, offset);
        if ((leaf == null || leaf instanceof PsiWhiteSpace) && offset > 0) {
            final PsiElement before = leafAt(file, offset - 1);
            if (before != null && !(before instanceof PsiWhiteSpace)) return before;
        }
        return leaf;
    }

    private static @Nullable PsiElement leafAt(PsiElement element, int offset) {
        if (!element.getTextRange().contains(offset)) return null;
        for (PsiElement child : element.getChildren()) {
            final PsiElement leaf = leafAt(child, offset);
            if (leaf != null) return leaf;
        }
        return element.getFirstChild() == null ? element : null;
    }

    /** The texts of the intentions on offer at the offset. */
    public static List<String> list(String fileName, String text, int offset) {
        final List<String> result = new ArrayList<>();
        final JSFileImpl file = open(fileName, text);
        final Editor editor = new Editor(file.getDocument(), offset);
        final PsiElement element = elementAt(file, offset);
        if (element == null) return result;
        for (PsiElementBaseIntentionAction intention : loadIntentions(file.getDialect())) {
            if (intention.isAvailable(element.getProject(), editor, element)) result.add(intention.getText());
        }
        return result;
    }

    /** Applies the intention on offer with that text; null when none has it. */
    public static @Nullable Editor apply(String fileName, String text, int offset, String intentionText) {
        final JSFileImpl file = open(fileName, text);
        final Editor editor = new Editor(file.getDocument(), offset);
        final PsiElement element = elementAt(file, offset);
        if (element == null) return null;
        for (PsiElementBaseIntentionAction intention : loadIntentions(file.getDialect())) {
            if (intention.isAvailable(element.getProject(), editor, element) && intention.getText().equals(intentionText)) {
                intention.invoke(element.getProject(), editor, element);
                return editor;
            }
        }
        return null;
    }
}
