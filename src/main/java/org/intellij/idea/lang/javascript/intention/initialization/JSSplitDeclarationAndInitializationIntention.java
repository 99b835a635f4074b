/*
 * Rebuilds the text of a variable statement so that the variables the filter accepts are declared
 * without their initializers, while the others keep their full text. Each declaration of the
 * statement is handled on its own, and the pieces are joined with commas behind a single keyword.
 * getTextBeforeInitializer supplies the head of a plain variable, such as its name and type.
 */
package org.intellij.idea.lang.javascript.intention.initialization;

import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class JSSplitDeclarationAndInitializationIntention {
  /**
   * The statement's text with the initializers of the accepted variables left out. A destructuring
   * declaration with accepted variables declares those names plainly, and const becomes let, since
   * the variables are assigned later.
   */
  @NotNull
  public static String getDeclarationStatementText(@NotNull JSVarStatement varStatement, @NotNull Predicate<? super JSVariable> filter) {
    final List<String> declarations = new ArrayList<>();
    for (JSInitializerOwner declaration : varStatement.getDeclarations()) {
      // A plain variable is copied into an ArrayList because singletonList cannot be changed by
      // the removeIf below. A destructuring declaration contributes every variable found anywhere
      // in its subtree.
      final List<JSVariable> variables = declaration instanceof JSVariable
                                         ? new ArrayList<>(Collections.singletonList((JSVariable)declaration))
                                         : SyntaxTraverser.psiTraverser(declaration).filter(JSVariable.class).toList();
      variables.removeIf(filter.negate());
      if (variables.isEmpty()) {
        // When no variable is accepted, the declaration is kept verbatim, initializer included.
        declarations.add(declaration.getText());
      }
      else if (declaration instanceof JSVariable) {
        declarations.add(getTextBeforeInitializer(declaration));
      }
      else {
        for (JSVariable variable : variables) {
          // Only the names are kept, so `{p, q} = o` with both names accepted yields `p, q`.
          declarations.add(variable.getName());
        }
      }
    }
    final JSVarStatement.VarKeyword keyword = varStatement.getVarKeyword();
    // A missing keyword also gives let.
    final String keywordText = keyword == null || keyword == JSVarStatement.VarKeyword.CONST ? "let" : keyword.getText();
    return keywordText + " " + String.join(", ", declarations) + JSCodeStyleSettings.getSemicolon(varStatement);
  }

  @NotNull
  private static String getTextBeforeInitializer(@NotNull JSInitializerOwner declaration) {
    final StringBuilder text = new StringBuilder();
    // Children are copied up to the first one whose text is `=`, so `x: number = 1` gives `x:
    // number`. The trim drops the space that stood before the sign.
    for (PsiElement child = declaration.getFirstChild(); child != null && !child.getText().equals("="); child = child.getNextSibling()) {
      text.append(child.getText());
    }
    return text.toString().trim();
  }
}
