/*
 * Rewrites the statement around a JavaScript ternary into an if/else, repeating the statement in
 * each branch with the ternary replaced by its then or else operand. The predicate allows only
 * ternaries with all three operands, inside a statement that is not a class field, in a file whose
 * context is not an XML element. When the ternary's outermost expression is the initializer of a
 * declaration directly in a var statement, the declaration is split instead. The variable is
 * declared on its own and assigned in both branches, and later declarations that depend on it move
 * after the if. getReplacementText builds both branches as text from offsets within the element
 * being replaced.
 */
package org.intellij.idea.lang.javascript.intention.conditional;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementPredicate;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.JSParenthesesUtils;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.intellij.idea.lang.javascript.intention.JSIntentionBundle;
import org.intellij.idea.lang.javascript.intention.JSMutablyNamedIntention;
import org.intellij.idea.lang.javascript.intention.initialization.JSSplitDeclarationAndInitializationIntention;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReplaceConditionalWithIfIntention extends JSMutablyNamedIntention {

	@NotNull
	@IntentionFamilyName
	public String getFamilyName() {
		return JSIntentionBundle.message("conditional.replace-conditional-with-if.family-name");
	}

	@NotNull
	@Override
	public JSElementPredicate getElementPredicate() {
		return element -> {
			if (!(element instanceof JSConditionalExpression)) {
				return false;
			}
			final JSConditionalExpression condExpr = (JSConditionalExpression) element;
			// Stopping at a function means a ternary inside a function body is judged by its own
			// statement, not by the one around the function.
			final JSSourceElement sourceElement = PsiTreeUtil.getParentOfType(condExpr,
					JSStatement.class, JSFunction.class);
			if (!(sourceElement instanceof JSStatement) || sourceElement instanceof ES6FieldStatementImpl) {
				return false;
			}

			final PsiFile containingFile = sourceElement.getContainingFile();
			final PsiElement context = containingFile == null ? null : containingFile.getContext();
			if (context instanceof XmlElement) {
				return false;
			}

			// All three parts must exist, because getReplacementText would otherwise put empty
			// text into a branch.
			return condExpr.getCondition() != null && condExpr.getThen() != null && condExpr.getElse() != null;
		};
	}

	@Override
	public void processIntention(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element)
			throws IncorrectOperationException {
		final JSConditionalExpression conditional = (JSConditionalExpression) element;
		JSStatement statement = PsiTreeUtil.getParentOfType(element, JSStatement.class);
		JSExpression topExpressionInStatement = getTopExpressionInStatement(conditional);
		assert statement != null;
		// Any case other than a whole declaration initializer falls back to replacing the full
		// statement, e.g. 'f(a ? b : c);' becomes 'if (a) {f(b);} else {f(c);}'.
		if (!(topExpressionInStatement.getParent() instanceof JSInitializerOwner) ||
			topExpressionInStatement.getParent().getParent() != statement ||
				!(statement instanceof JSVarStatement)) {
			JSRefactoringUtil.replaceStatementAndReformat(statement, getReplacementText("", "", conditional, statement));
			return;
		}

		JSVarStatement varStatement = (JSVarStatement) statement;
		final JSInitializerOwner declaration = (JSInitializerOwner) topExpressionInStatement.getParent();
		JSExpression initializer = declaration.getInitializer();
		// A declaration without an initializer leaves the code unchanged.
		if (initializer == null) return;
		String prefix;
		String postfix;
		postfix = JSCodeStyleSettings.getSemicolon(declaration);
		if (declaration instanceof JSDestructuringElement) {
			final JSDestructuringElement destructuringElement = (JSDestructuringElement) declaration;
			JSDestructuringContainer target = destructuringElement.getTarget();
			if (target instanceof JSDestructuringObject) {
				// An object pattern is wrapped in parentheses, and the closing one goes before the
				// semicolon, because '{a} = x' at statement start would parse as a block.
				prefix = "(" + target.getText();
				postfix = ")" + postfix;
			}
			else {
				prefix = target.getText();
			}
		}
		else {
			prefix = declaration.getName();
		}

		// A destructuring declaration can bind several names, so its variables are collected from
		// its subtree for the dependency check below.
		List<JSVariable> allVars = declaration instanceof JSVariable
				? Collections.singletonList((JSVariable) declaration)
				: SyntaxTraverser.psiTraverser(declaration).filter(JSVariable.class).toList();
		Set<String> varNames = ContainerUtil.map2Set(allVars, JSVariable::getName);

		// Later declarations that are const or refer to the split variables move to a new statement after it
		List<JSInitializerOwner> after = new LinkedList<>();
		boolean occurred = false;
		boolean isConst = varStatement.getVarKeyword() == JSVarStatement.VarKeyword.CONST;
		// Only declarations after the split one are checked, since earlier ones run before it. In
		// a const statement every later one moves, so those keep the const keyword in the new
		// statement.
		for (JSInitializerOwner statementDeclaration : varStatement.getDeclarations()) {
			if (statementDeclaration == declaration) {
				occurred = true;
				continue;
			}
			if (occurred) {
				final JSExpression expression = statementDeclaration.getInitializer();
				if (isConst || SyntaxTraverser.psiTraverser(expression).filter(JSReferenceExpression.class)
						.filter(e -> isSuitableReference(allVars, varNames, e))
						.isNotEmpty()) {
					after.add(statementDeclaration);
				}
			}
		}
		if (!after.isEmpty()) {
			// The moved declarations keep the original keyword and their own text, joined with
			// commas.
			String statementText = Objects.requireNonNull(varStatement.getVarKeyword()).getText() + " " +
					StringUtil.join(after, PsiElement::getText, ", ") + JSCodeStyleSettings.getSemicolon(varStatement);
			// The new statement is inserted now, right after the var statement. The if is later
			// added directly after the declaration, so the final order is declaration, if, then
			// the moved declarations, which then read the assigned value.
			varStatement.getParent().addAfter(JSPsiElementFactory.createJSStatement(statementText, statement),
					varStatement);
			// The originals are deleted after their text is copied, so they appear only in the new
			// statement.
			for (JSInitializerOwner owner : after) {
				owner.delete();
			}
		}

		// Example: for 'let y = f(a ? b : c);' this yields 'if (a) {y = f(b);} else {y = f(c);}',
		// with the semicolon from code style settings.
		String assignmentText = getReplacementText(prefix + " = ", postfix, conditional, initializer);

		final String declarationText = JSSplitDeclarationAndInitializationIntention
				.getDeclarationStatementText(varStatement, v -> PsiTreeUtil.isAncestor(declaration, v, false));
		JSStatement declarationStatement = JSPsiElementFactory.createJSStatement(declarationText, varStatement);
		JSStatement assignmentStatement = JSPsiElementFactory.createJSStatement(assignmentText, declaration);
		// replace returns the element now in the tree, which the assignment must be placed after,
		// so the variable is reassigned.
		declarationStatement = (JSStatement) varStatement.replace(declarationStatement);

		JSChangeUtil.doAddAfter(declarationStatement.getParent(), assignmentStatement, declarationStatement);
	}

	/**
	 * The name check runs before resolve to reject most references cheaply, and the qualifier
	 * check excludes property accesses such as 'o.x'.
	 */
	private static boolean isSuitableReference(List<JSVariable> allVars, Set<String> varNames, JSReferenceExpression e) {
		return e.getQualifier() == null && varNames.contains(e.getReferenceName()) && allVars.contains(e.resolve());
	}

	@Override
	protected String getTextForElement(PsiElement element) {
		JSSourceElement sourceElement = PsiTreeUtil.getParentOfType(element, JSStatement.class, JSFunction.class);
		// For const the split variable has to be assignable later, so a separate display text is
		// chosen.
		if (sourceElement instanceof JSVarStatement && ((JSVarStatement) sourceElement).getVarKeyword() == JSVarStatement.VarKeyword.CONST) {
			return JSIntentionBundle.message("conditional.replace-conditional-with-if.let.display-name");
		}
		return JSIntentionBundle.message("conditional.replace-conditional-with-if.display-name");
	}

	// Outermost expression enclosing the conditional without leaving its source element.
	@NotNull
	private static JSExpression getTopExpressionInStatement(@NotNull JSConditionalExpression conditional) {
		JSExpression result = conditional;
		// Each pass climbs to the next enclosing expression without crossing a source element, so
		// the loop ends at the expression just under the statement or declaration.
		while (true) {
			final JSExpression parent = PsiTreeUtil.getParentOfType(result, JSExpression.class, true,
					JSSourceElement.class);
			if (parent == null) {
				assert result != null;
				return result;
			}
			result = parent;
		}
	}

	@NotNull
	private static String getReplacementText(@NotNull String prefix,
	                                         String postfix, @NotNull JSConditionalExpression conditional, @NotNull JSElement toReplace) {
		String toReplaceText = toReplace.getText();
		// Parentheses around the ternary are replaced with it, so '(a ? b : c)' leaves no empty
		// pair behind.
		final JSExpression topmost = JSUtils.getTopmostParenthesizedOrSelf(conditional);
		String conditionalText = topmost.getText();
		// The offset is relative to toReplace, so the ternary must lie inside it. Example:
		// toReplace 'x = a ? b : c;' gives index 4, start 'x = ' and end ';'.
		int index = topmost.getTextRange().getStartOffset() - toReplace.getTextRange().getStartOffset();
		final String start = toReplaceText.substring(0, index);
		final String end = toReplaceText.substring(index + conditionalText.length());
		final String condition = getNonNullExpression(conditional.getCondition());
		final String thenExpression = getNonNullExpression(conditional.getThen());
		final String elseExpression = getNonNullExpression(conditional.getElse());
		// Both branches repeat prefix, the surrounding text and postfix around each operand, e.g.
		// 'if (a) {x = b;} else {x = c;}'.
		return "if (" + condition + ") {" + prefix + start + thenExpression + end + postfix + "} " +
				"else {" + prefix + start + elseExpression + end + postfix + "}";
	}

	@NotNull
	private static String getNonNullExpression(@Nullable JSExpression expression) {
		// Outer parentheses of each operand are dropped, and a missing operand becomes empty text.
		final JSExpression stripped = JSParenthesesUtils.stripParentheses(expression);
		return stripped != null ? stripped.getText() : "";
	}
}
