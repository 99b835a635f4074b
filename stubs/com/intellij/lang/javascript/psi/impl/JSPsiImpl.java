// Stand-in for the host IDE's JavaScript PSI implementations: one class for each kind of node that the code tells apart.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.parsing.JSParser;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;

public final class JSPsiImpl {
    private JSPsiImpl() {
    }

    /** The text of the last word token among the children, stopping at a type annotation or an initializer. */
    static @Nullable String nameOf(CompositeElement element) {
        String name = null;
        for (TreeElement child : element.getChildList()) {
            if (!(child instanceof LeafElement) || child instanceof PsiErrorElementImpl) continue;
            final String text = child.getText();
            if (text.equals(":") || text.equals("=") || text.equals("(")) break;
            if (Character.isJavaIdentifierStart(text.charAt(0))) name = text;
        }
        return name;
    }

    public static class Element extends CompositeElement implements JSElement {
        public Element(IElementType type) {
            super(type);
        }
    }

    public static class Statement extends Element implements JSStatement {
        public Statement(IElementType type) {
            super(type);
        }
    }

    public static class Expression extends Element implements JSExpression {
        public Expression(IElementType type) {
            super(type);
        }
    }

    public static class Block extends Statement implements JSBlockStatement {
        public Block() {
            super(JSElementTypes.BLOCK);
        }

        @Override
        public JSSourceElement[] getStatementListItems() {
            return childrenOf(JSSourceElement.class).toArray(new JSSourceElement[0]);
        }
    }

    public static class IfStatement extends Statement implements JSIfStatement {
        public IfStatement() {
            super(JSElementTypes.IF_STATEMENT);
        }

        @Override
        public JSExpression getCondition() {
            return child(JSExpression.class, null);
        }

        @Override
        public JSStatement getThen() {
            return child(JSStatement.class, null);
        }

        @Override
        public JSStatement getElse() {
            return child(JSStatement.class, "else");
        }

        /** Null leaves an empty block. */
        @Override
        public void setThen(@Nullable JSStatement statement) {
            final JSStatement then = getThen();
            if (then != null) {
                then.replace(statement != null ? statement : JSPsiElementFactory.createJSStatement("{}", this, JSBlockStatement.class));
            }
        }

        /** Null removes the else branch with its keyword; a new one goes after " else ". */
        @Override
        public void setElse(@Nullable JSStatement statement) {
            final JSStatement oldElse = getElse();
            if (oldElse != null && statement != null) {
                oldElse.replace(statement);
            }
            else if (oldElse != null) {
                TreeElement first = (TreeElement) findChildByType(JSParser.tokenType("else"));
                if (first.getPrevSibling() instanceof PsiWhiteSpace) first = first.getPrevSibling();
                deleteChildRange(first, oldElse);
            }
            else if (statement != null) {
                addAfter(new PsiWhiteSpaceImpl(" "), getLastChild());
                addAfter(new LeafElement(JSParser.tokenType("else"), "else"), getLastChild());
                addAfter(new PsiWhiteSpaceImpl(" "), getLastChild());
                addAfter(statement, getLastChild());
            }
        }
    }

    public static class Loop extends Statement implements JSLoopStatement {
        public Loop(IElementType type) {
            super(type);
        }

        @Override
        public JSStatement getBody() {
            final java.util.List<JSStatement> statements = childrenOf(JSStatement.class);
            return statements.isEmpty() ? null : statements.get(statements.size() - 1);
        }
    }

    public static class ForStatement extends Loop implements JSForStatement {
        public ForStatement() {
            super(JSElementTypes.FOR_STATEMENT);
        }
    }

    public static class Switch extends Statement implements JSSwitchStatement {
        public Switch() {
            super(JSElementTypes.SWITCH_STATEMENT);
        }
    }

    public static class ExitPoint extends Statement implements JSFunctionExitPoint {
        public ExitPoint(IElementType type) {
            super(type);
        }
    }

    public static class Break extends Statement implements JSBreakStatement {
        public Break() {
            super(JSElementTypes.BREAK_STATEMENT);
        }
    }

    public static class Continue extends Statement implements JSContinueStatement {
        public Continue() {
            super(JSElementTypes.CONTINUE_STATEMENT);
        }
    }

    public static class VarStatement extends Statement implements JSVarStatement {
        public VarStatement(IElementType type) {
            super(type);
        }

        @Override
        public @Nullable VarKeyword getVarKeyword() {
            for (TreeElement child : getChildList()) {
                for (VarKeyword keyword : VarKeyword.values()) {
                    if (child instanceof LeafElement && keyword.getText().equals(child.getText())) return keyword;
                }
            }
            return null;
        }

        @Override
        public JSInitializerOwner[] getDeclarations() {
            return childrenOf(JSInitializerOwner.class).toArray(new JSInitializerOwner[0]);
        }

        @Override
        public JSVariable[] getVariables() {
            return childrenOf(JSVariable.class).toArray(new JSVariable[0]);
        }
    }

    public abstract static class InitializerOwner extends Element implements JSInitializerOwner {
        public InitializerOwner(IElementType type) {
            super(type);
        }

        @Override
        public @Nullable JSExpression getInitializer() {
            return child(JSExpression.class, "=");
        }

        @Override
        public boolean hasInitializer() {
            return getInitializer() != null;
        }
    }

    public static class Variable extends InitializerOwner implements JSVariable {
        public Variable(IElementType type) {
            super(type);
        }

        @Override
        public @Nullable String getName() {
            return nameOf(this);
        }

        @Override
        public @Nullable PsiElement getTypeElement() {
            return child(JSTypeDeclaration.class, null);
        }

        @Override
        public @Nullable JSType getType() {
            final PsiElement typeElement = getTypeElement();
            if (typeElement != null) return format -> typeElement.getText();
            return JSResolveUtil.getExpressionJSType(getInitializer());
        }

        @Override
        public boolean isConst() {
            return getParent() instanceof JSVarStatement
                   && ((JSVarStatement) getParent()).getVarKeyword() == JSVarStatement.VarKeyword.CONST;
        }
    }

    public static class TypeScriptVariableImpl extends Variable implements TypeScriptVariable {
        public TypeScriptVariableImpl() {
            super(JSElementTypes.VARIABLE);
        }
    }

    public static class Field extends Variable implements JSField {
        public Field() {
            super(JSElementTypes.VARIABLE);
        }
    }

    public static class Parameter extends Variable implements JSParameter {
        public Parameter() {
            super(JSElementTypes.PARAMETER);
        }
    }

    public static class ParameterList extends Element implements JSParameterList {
        public ParameterList() {
            super(JSElementTypes.PARAMETER_LIST);
        }
    }

    public static class DestructuringElement extends InitializerOwner implements JSDestructuringElement {
        public DestructuringElement() {
            super(JSElementTypes.DESTRUCTURING_ELEMENT);
        }

        @Override
        public @Nullable JSDestructuringContainer getTarget() {
            return child(JSDestructuringContainer.class, null);
        }

        @Override
        public @Nullable String getName() {
            return null;
        }
    }

    public static class DestructuringContainer extends Element implements JSDestructuringContainer {
        public DestructuringContainer(IElementType type) {
            super(type);
        }
    }

    public static class DestructuringObject extends DestructuringContainer implements JSDestructuringObject {
        public DestructuringObject() {
            super(JSElementTypes.DESTRUCTURING_OBJECT);
        }
    }

    public static class TypeDeclaration extends Element implements JSTypeDeclaration {
        public TypeDeclaration() {
            super(JSElementTypes.TYPE);
        }
    }

    public static class Function extends Element implements JSFunction {
        public Function(IElementType type) {
            super(type);
        }

        @Override
        public @Nullable String getName() {
            final String name = nameOf(this);
            return "function".equals(name) ? null : name;
        }

        @Override
        public @Nullable JSBlockStatement getBlock() {
            return child(JSBlockStatement.class, null);
        }

        @Override
        public @Nullable PsiElement getReturnTypeElement() {
            return child(JSTypeDeclaration.class, null);
        }
    }

    public static class FunctionExpression extends Function implements JSFunctionExpression {
        public FunctionExpression() {
            super(JSElementTypes.FUNCTION_EXPRESSION);
        }
    }

    public static class ClassImpl extends Element implements JSClass {
        public ClassImpl() {
            super(JSElementTypes.CLASS);
        }

        @Override
        public @Nullable String getName() {
            final TreeElement name = child(LeafElement.class, "class");
            return name != null && !name.getText().equals("{") ? name.getText() : null;
        }
    }

    public static class EmbeddedContent extends Element implements JSEmbeddedContent {
        public EmbeddedContent() {
            super(JSElementTypes.EMBEDDED_CONTENT);
        }
    }

    public static class AttributeValue extends CompositeElement implements XmlAttributeValue {
        public AttributeValue() {
            super(JSElementTypes.XML_ATTRIBUTE_VALUE);
        }
    }

    public static class Reference extends Expression implements JSReferenceExpression {
        public Reference() {
            super(JSElementTypes.REFERENCE_EXPRESSION);
        }

        @Override
        public @Nullable JSExpression getQualifier() {
            return child(JSExpression.class, null);
        }

        @Override
        public @Nullable String getReferenceName() {
            final TreeElement last = getLastChild();
            return last instanceof LeafElement ? last.getText() : null;
        }

        @Override
        public @Nullable PsiElement resolve() {
            // A reference with a qualifier never resolves in this stub, and one without is only
            // looked up by its name, whereas the IDE's resolver also resolves qualified references
            // such as obj.prop to the member they name.
            return getQualifier() == null ? JSResolveUtil.resolveName(this, getReferenceName()) : null;
        }
    }

    public static class Literal extends Expression implements JSLiteralExpression {
        private static final String INTEGER = "(0[xX][0-9a-fA-F_]+|0[oO][0-7_]+|0[bB][01_]+|[0-9][0-9_]*)n?";

        public Literal() {
            super(JSElementTypes.LITERAL_EXPRESSION);
        }

        @Override
        public JSLiteralExpressionKind getExpressionKind(boolean computeExactKind) {
            final String text = getText();
            if (text.startsWith("\"") || text.startsWith("'") || text.startsWith("`")) return JSLiteralExpressionKind.QUOTED;
            if (text.equals("true") || text.equals("false")) return JSLiteralExpressionKind.BOOLEAN;
            if (text.equals("null")) return JSLiteralExpressionKind.NULL;
            if (text.startsWith("/")) return JSLiteralExpressionKind.REGEXP;
            return text.matches(INTEGER) ? JSLiteralExpressionKind.INTEGER : JSLiteralExpressionKind.NUMBER;
        }

        /** An integer's value as a Long (null when it does not fit); other literals have none here. */
        @Override
        public @Nullable Object getValue() {
            if (getExpressionKind(true) != JSLiteralExpressionKind.INTEGER) return null;
            String digits = getText().replace("_", "");
            if (isBigInteger()) digits = digits.substring(0, digits.length() - 1);
            int radix = 10;
            if (digits.length() > 1 && digits.charAt(0) == '0' && Character.isLetter(digits.charAt(1))) {
                radix = switch (Character.toLowerCase(digits.charAt(1))) {
                    case 'x' -> 16;
                    case 'o' -> 8;
                    default -> 2;
                };
                digits = digits.substring(2);
            }
            final BigInteger value = new BigInteger(digits, radix);
            return value.bitLength() < 64 ? value.longValue() : null;
        }

        @Override
        public boolean isBigInteger() {
            return getExpressionKind(true) == JSLiteralExpressionKind.INTEGER && getText().endsWith("n");
        }
    }

    public static class Binary extends Expression implements JSBinaryExpression {
        public Binary(IElementType type) {
            super(type);
        }

        /** The operator: the first token child. */
        @Override
        public @Nullable ASTNode getOperationNode() {
            for (TreeElement child : getChildList()) {
                if (child instanceof LeafElement && !TreeElement.isTrivia(child) && !(child instanceof PsiErrorElementImpl)) {
                    return child;
                }
            }
            return null;
        }

        @Override
        public @Nullable IElementType getOperationSign() {
            final ASTNode node = getOperationNode();
            return node == null ? null : node.getElementType();
        }

        @Override
        public @Nullable JSExpression getLOperand() {
            final JSExpression first = child(JSExpression.class, null);
            final ASTNode sign = getOperationNode();
            return first != null && (sign == null || ((TreeElement) first).getStartOffset() < ((TreeElement) sign).getStartOffset()) ? first : null;
        }

        @Override
        public @Nullable JSExpression getROperand() {
            final ASTNode sign = getOperationNode();
            return sign == null ? null : child(JSExpression.class, sign.getText());
        }
    }

    public static class Assignment extends Binary implements JSAssignmentExpression {
        public Assignment() {
            super(JSElementTypes.ASSIGNMENT_EXPRESSION);
        }
    }

    public static class Definition extends Expression implements JSDefinitionExpression {
        public Definition() {
            super(JSElementTypes.DEFINITION_EXPRESSION);
        }

        @Override
        public @Nullable JSExpression getExpression() {
            return child(JSExpression.class, null);
        }
    }

    public static class Conditional extends Expression implements JSConditionalExpression {
        public Conditional() {
            super(JSElementTypes.CONDITIONAL_EXPRESSION);
        }

        @Override
        public @Nullable JSExpression getCondition() {
            return child(JSExpression.class, null);
        }

        @Override
        public @Nullable JSExpression getThen() {
            return child(JSExpression.class, "?");
        }

        @Override
        public @Nullable JSExpression getElse() {
            return child(JSExpression.class, ":");
        }
    }

    public static class Parenthesized extends Expression implements JSParenthesizedExpression {
        public Parenthesized() {
            super(JSElementTypes.PARENTHESIZED_EXPRESSION);
        }

        @Override
        public @Nullable JSExpression getInnerExpression() {
            return child(JSExpression.class, null);
        }
    }

    public static class Prefix extends Expression implements JSPrefixExpression {
        public Prefix() {
            super(JSElementTypes.PREFIX_EXPRESSION);
        }

        @Override
        public @Nullable IElementType getOperationSign() {
            return getFirstChild().getElementType();
        }

        @Override
        public @Nullable JSExpression getExpression() {
            return child(JSExpression.class, null);
        }
    }
}
