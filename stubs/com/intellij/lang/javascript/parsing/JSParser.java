// Stand-in for the host IDE's JavaScript, TypeScript and JSX parser: a hand-written lexer and recursive descent.
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.ecmascript6.psi.impl.ES6FieldStatementImpl;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImpl.*;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import static com.intellij.lang.javascript.JSElementTypes.*;
import static com.intellij.lang.javascript.JSTokenTypes.*;

public final class JSParser {
    private static final Map<String, IElementType> TYPES = new HashMap<>(Map.ofEntries(
        Map.entry("{", LBRACE), Map.entry(":", COLON), Map.entry(",", COMMA), Map.entry("=", EQ), Map.entry("*", MULT),
        Map.entry("/", DIV), Map.entry("%", PERC), Map.entry("+", PLUS), Map.entry("-", MINUS), Map.entry("<<", LTLT),
        Map.entry(">>", GTGT), Map.entry(">>>", GTGTGT), Map.entry("<<=", LTLTEQ), Map.entry(">>=", GTGTEQ),
        Map.entry("&", AND), Map.entry("^", XOR), Map.entry("|", OR), Map.entry("**", MULTMULT), Map.entry("!", EXCL)));
    private static final String[] PUNCTUATORS = {">>>=", "...", "===", "!==", "**=", "<<=", ">>=", ">>>", "&&=", "||=",
        "??=", "=>", "==", "!=", "<=", ">=", "&&", "||", "??", "?.", "++", "--", "+=", "-=", "*=", "/=", "%=", "&=", "|=",
        "^=", "<<", ">>", "**"};
    private static final Set<String> KEYWORDS = Set.of("var", "const", "function", "class", "if", "else", "for", "while",
        "do", "switch", "case", "default", "return", "throw", "break", "continue", "new", "delete", "typeof", "void",
        "instanceof", "in", "true", "false", "null", "this", "extends", "super", "try", "catch", "finally");
    private static final Set<String> ASSIGNMENT_OPERATORS = Set.of("=", "+=", "-=", "*=", "/=", "%=", "**=", "<<=",
        ">>=", ">>>=", "&=", "|=", "^=", "&&=", "||=", "??=");
    private static final Set<String> PREFIX_OPERATORS = Set.of("!", "~", "+", "-", "++", "--", "typeof", "void", "delete",
        "await");
    private static final Set<String> MODIFIERS = Set.of("static", "async", "get", "set", "public", "private",
        "protected", "readonly", "abstract", "var", "const", "function");
    /** Tokens that end an expression, where none can start. */
    private static final Set<String> EXPRESSION_ENDS = Set.of(")", "]", "}", ";", ",", ":");
    /** Tokens after which a `/` divides; after any other it begins a regular expression. */
    private static final Set<String> OPERAND_ENDS = Set.of(")", "]", "this", "super", "true", "false", "null");
    private static final Map<String, Integer> PRECEDENCE = Map.ofEntries(Map.entry("??", 1), Map.entry("||", 2),
        Map.entry("&&", 3), Map.entry("|", 4), Map.entry("^", 5), Map.entry("&", 6), Map.entry("==", 7),
        Map.entry("!=", 7), Map.entry("===", 7), Map.entry("!==", 7), Map.entry("<", 8), Map.entry(">", 8),
        Map.entry("<=", 8), Map.entry(">=", 8), Map.entry("instanceof", 8), Map.entry("in", 8), Map.entry("<<", 9),
        Map.entry(">>", 9), Map.entry(">>>", 9), Map.entry("+", 10), Map.entry("-", 10), Map.entry("*", 11),
        Map.entry("/", 11), Map.entry("%", 11), Map.entry("**", 12));
    private static final IElementType XML_NAME = new IElementType("XML_NAME");
    private static final IElementType XML_TEXT = new IElementType("XML_TEXT");
    private static final IElementType XML_PUNCTUATION = new IElementType("XML_PUNCTUATION");
    private static final IElementType INDEX_SIGNATURE = new IElementType("INDEX_SIGNATURE");

    private record Token(IElementType type, String text, int start) {
    }

    private final String text;
    private final DialectOptionHolder dialect;
    private final List<Token> tokens = new ArrayList<>();
    private int pos;
    private boolean noIn;
    private boolean generator;
    /** Decorators read before a class or its export statement. */
    private final List<TreeElement> decorators = new ArrayList<>();

    private JSParser(String text, DialectOptionHolder dialect) {
        this.text = text;
        this.dialect = dialect;
        lex(0);
    }

    /** The type of a punctuator or keyword token. */
    public static synchronized IElementType tokenType(String text) {
        // Punctuators and keywords not yet in TYPES get a new element type the first time they are
        // seen, kept by their text. IntelliJ's JSTokenTypes has a fixed constant for each instead.
        // The map is shared by all parsers, hence the lock.
        return TYPES.computeIfAbsent(text, IElementType::new);
    }

    /** Parses a file; with expression set, the file's text is one expression. */
    public static JSFileImpl parse(String fileName, String text, boolean expression) {
        final DialectOptionHolder dialect = DialectOptionHolder.forFileName(fileName);
        final JSParser parser = new JSParser(text, dialect);
        final JSFileImpl file = new JSFileImpl(fileName, dialect);
        if (expression) file.add(parser.expression());
        parser.statements(file, Set.of());
        for (TreeElement trivia : parser.trivia()) file.add(trivia);
        return file;
    }

    private void lex(int from) {
        tokens.subList(pos, tokens.size()).clear();
        final int n = text.length();
        int i = from;
        while (i < n) {
            final int start = i;
            final char c = text.charAt(i);
            IElementType type;
            if (Character.isWhitespace(c)) {
                while (i < n && Character.isWhitespace(text.charAt(i))) i++;
                type = WHITE_SPACE;
            }
            else if (text.startsWith("//", i)) {
                while (i < n && text.charAt(i) != '\n') i++;
                type = END_OF_LINE_COMMENT;
            }
            else if (text.startsWith("/*", i)) {
                final int end = text.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 2;
                type = text.startsWith("/**", start) && i - start > 4 ? DOC_COMMENT : C_STYLE_COMMENT;
            }
            else if (Character.isJavaIdentifierStart(c) || c == '#' && i + 1 < n && Character.isJavaIdentifierStart(text.charAt(i + 1))) {
                i++;
                while (i < n && Character.isJavaIdentifierPart(text.charAt(i))) i++;
                final String word = text.substring(start, i);
                type = KEYWORDS.contains(word) ? tokenType(word) : IDENTIFIER;
            }
            else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1))) {
                final boolean hex = text.startsWith("0x", i) || text.startsWith("0X", i);
                i++;
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.' || text.charAt(i) == '_'
                                 || !hex && (text.charAt(i) == '+' || text.charAt(i) == '-') && "eE".indexOf(text.charAt(i - 1)) >= 0)) {
                    i++;
                }
                type = NUMERIC_LITERAL;
            }
            else if (c == '/' && regExpAllowed()) {
                boolean inClass = false;
                for (i++; i < n && text.charAt(i) != '\n' && (inClass || text.charAt(i) != '/'); i += text.charAt(i) == '\\' ? 2 : 1) {
                    if (text.charAt(i) == '[' || text.charAt(i) == ']') inClass = text.charAt(i) == '[';
                }
                if (i < n && text.charAt(i) == '/') i++;
                while (i < n && Character.isJavaIdentifierPart(text.charAt(i))) i++;
                i = Math.min(n, i);
                type = REGEXP_LITERAL;
            }
            else if (c == '"' || c == '\'' || c == '`') {
                i++;
                while (i < n && text.charAt(i) != c && (c == '`' || text.charAt(i) != '\n')) i += text.charAt(i) == '\\' ? 2 : 1;
                i = Math.min(n, i < n && text.charAt(i) == c ? i + 1 : i);
                // A template literal becomes one STRING_LITERAL token here, ${…} included, while
                // IntelliJ's parser reads each substitution as an expression of a string template
                // element.
                type = STRING_LITERAL;
            }
            else {
                String punctuator = String.valueOf(c);
                for (String p : PUNCTUATORS) {
                    if (text.startsWith(p, i)) {
                        punctuator = p;
                        break;
                    }
                }
                i += punctuator.length();
                type = tokenType(punctuator);
            }
            tokens.add(new Token(type, text.substring(start, i), start));
        }
    }

    private boolean regExpAllowed() {
        for (int k = tokens.size() - 1; k >= 0; k--) {
            final Token t = tokens.get(k);
            if (isTrivia(t)) continue;
            return t.type != IDENTIFIER && t.type != NUMERIC_LITERAL && t.type != STRING_LITERAL && t.type != REGEXP_LITERAL
                   && !OPERAND_ENDS.contains(t.text);
        }
        return true;
    }

    private int offset() {
        return pos < tokens.size() ? tokens.get(pos).start : text.length();
    }

    private static boolean isTrivia(Token t) {
        return t.type == WHITE_SPACE || t.type == END_OF_LINE_COMMENT || t.type == C_STYLE_COMMENT || t.type == DOC_COMMENT;
    }

    private Token peek(int k) {
        int i = pos;
        while (true) {
            while (i < tokens.size() && isTrivia(tokens.get(i))) i++;
            if (i >= tokens.size()) return null;
            if (k-- == 0) return tokens.get(i);
            i++;
        }
    }

    private Token peek() {
        return peek(0);
    }

    private boolean at(String s) {
        return atAhead(0, s);
    }

    private boolean atAhead(int k, String s) {
        final Token t = peek(k);
        return t != null && t.type != STRING_LITERAL && t.text.equals(s);
    }

    private static boolean isWord(Token t) {
        return t != null && (t.type == IDENTIFIER || KEYWORDS.contains(t.text));
    }

    private boolean newlineBefore() {
        for (int i = pos; i < tokens.size() && isTrivia(tokens.get(i)); i++) {
            if (tokens.get(i).text.indexOf('\n') >= 0) return true;
        }
        return false;
    }

    private List<TreeElement> trivia() {
        final List<TreeElement> result = new ArrayList<>();
        while (pos < tokens.size() && isTrivia(tokens.get(pos))) {
            final Token t = tokens.get(pos++);
            result.add(t.type == WHITE_SPACE ? new PsiWhiteSpaceImpl(t.text) : new PsiCommentImpl(t.type, t.text));
        }
        return result;
    }

    private TreeElement consume() {
        final List<TreeElement> leading = trivia();
        final Token t = tokens.get(pos++);
        final TreeElement leaf = new LeafElement(t.type, t.text);
        leaf.leading = leading;
        return leaf;
    }

    private TreeElement errorToken() {
        final List<TreeElement> leading = trivia();
        final TreeElement error = new PsiErrorElementImpl(tokens.get(pos++).text);
        error.leading = leading;
        return error;
    }

    private TreeElement expect(String s) {
        // A missing token gives an empty error element that carries no message. IntelliJ's parser
        // records an error description naming what it expected.
        return at(s) ? consume() : new PsiErrorElementImpl("");
    }

    private TreeElement name() {
        return isWord(peek()) ? consume() : new PsiErrorElementImpl("");
    }

    private static <T extends CompositeElement> T node(T node, TreeElement... children) {
        for (TreeElement child : children) node.add(child);
        return node;
    }

    /**
     * The ; is optional everywhere, newline or not, so a b on one line parses as two expression
     * statements without error. IntelliJ's parser reports a missing newline or semicolon there.
     */
    private <T extends CompositeElement> T semicolon(T node) {
        if (at(";")) node.add(consume());
        return node;
    }

    private void statements(CompositeElement node, Set<String> stops) {
        while (peek() != null && !stops.contains(peek().text)) {
            final int before = offset();
            node.add(statement());
            if (offset() == before) node.add(errorToken());
        }
    }

    private TreeElement statement() {
        final Token t = peek();
        if (t == null) return new PsiErrorElementImpl("");
        if (t.type == IDENTIFIER && atAhead(1, ":")) return node(new Statement(LABELED_STATEMENT), consume(), consume(), statement());
        switch (t.type == IDENTIFIER || KEYWORDS.contains(t.text) || t.text.length() == 1 ? t.text : "") {
            case "{":
                return block();
            case "var":
            case "const":
                return semicolon(varStatement());
            case "function":
                return function(new Function(FUNCTION));
            case "async":
                if (atAhead(1, "function")) return function(node(new Function(FUNCTION), consume()));
                break;
            case "abstract":
                if (!atAhead(1, "class")) break;
            case "class":
                return classDeclaration();
            case "interface":
                if (!isWord(peek(1))) break;
                // Interface and type alias declarations, like type annotations, are read in every
                // dialect here, though plain JavaScript has no such syntax.
                final Statement declaration = node(new Statement(INTERFACE), consume(), name(), typeParameters());
                while (at("extends") || at(",")) node(declaration, consume(), type());
                return node(declaration, type());
            case "type":
                if (!isWord(peek(1)) || !atAhead(2, "=") && !atAhead(2, "<")) break;
                return semicolon(node(new Statement(TYPE_ALIAS), consume(), name(), typeParameters(), expect("="), type()));
            case "try": {
                final Statement statement = node(new Statement(TRY_STATEMENT), consume(), block());
                if (at("catch")) node(statement, consume(), at("(") ? parameters() : null, block());
                return at("finally") ? node(statement, consume(), block()) : statement;
            }
            case "@":
                decorators.addAll(readDecorators());
                return statement();
            case "export": {
                final Statement statement = node(decorated(new Statement(EXPORT_STATEMENT)), consume(), at("default") ? consume() : null);
                return at("{") || at("*") ? moduleClause(statement) : node(statement, statement());
            }
            case "import":
                return moduleClause(node(new Statement(IMPORT_STATEMENT), consume()));
            case "package":
                if (!dialect.isECMA4) break;
                final Block body = node(new Block(), consume());
                while (isWord(peek()) || at(".")) body.add(consume());
                return blockBody(body);
            case "if": {
                final IfStatement statement = node(new IfStatement(), consume(), expect("("), expression(), expect(")"), statement());
                return at("else") ? node(statement, consume(), statement()) : statement;
            }
            case "for":
                return forStatement();
            case "while":
                return node(new Loop(WHILE_STATEMENT), consume(), expect("("), expression(), expect(")"), statement());
            case "do":
                return semicolon(node(new Loop(DO_WHILE_STATEMENT), consume(), statement(), expect("while"), expect("("),
                                      expression(), expect(")")));
            case "switch":
                return switchStatement();
            case "return":
                return semicolon(exitExpression(new ExitPoint(RETURN_STATEMENT)));
            case "throw":
                return semicolon(exitExpression(new ExitPoint(THROW_STATEMENT)));
            case "break":
                return semicolon(label(new Break()));
            case "continue":
                return semicolon(label(new Continue()));
            case ";":
                return node(new Statement(EMPTY_STATEMENT), consume());
            case "let":
                if (isWord(peek(1)) || atAhead(1, "{") || atAhead(1, "[")) return semicolon(varStatement());
        }
        return semicolon(node(new Statement(EXPRESSION_STATEMENT), expression()));
    }

    /** Takes the tokens up to the module string, or a `{…}` that no `from` follows, or a `;` (which it takes too). */
    private <T extends CompositeElement> T moduleClause(T node) {
        while (peek() != null && !at(";") && !at("}")) {
            if (peek().type == STRING_LITERAL) return semicolon(node(node, consume()));
            final boolean list = at("{");
            if (list) balanced(node);
            else node.add(consume());
            if (list && !at("from") && !at(",")) break;
        }
        return semicolon(node);
    }

    /** Each `@` with the expression after it. */
    private List<TreeElement> readDecorators() {
        final List<TreeElement> result = new ArrayList<>();
        while (at("@")) result.addAll(List.of(consume(), member(true)));
        return result;
    }

    private <T extends CompositeElement> T decorated(T node) {
        for (TreeElement decorator : decorators) node.add(decorator);
        decorators.clear();
        return node;
    }

    private <T extends CompositeElement> T exitExpression(T node) {
        node.add(consume());
        if (!newlineBefore() && peek() != null && !at(";") && !at("}")) node.add(expression());
        return node;
    }

    private <T extends CompositeElement> T label(T node) {
        node.add(consume());
        if (!newlineBefore() && peek() != null && peek().type == IDENTIFIER) node.add(consume());
        return node;
    }

    private Block block() {
        return blockBody(new Block());
    }

    private Block blockBody(Block block) {
        block.add(expect("{"));
        statements(block, Set.of("}"));
        block.add(expect("}"));
        return block;
    }

    private TreeElement forStatement() {
        final ForStatement statement = node(new ForStatement(), consume(), at("await") || at("each") ? consume() : null, expect("("));
        noIn = true;
        if (at("var") || at("let") || at("const")) statement.add(varStatement());
        else if (!at(";")) statement.add(expression());
        noIn = false;
        if (at("in") || at("of")) {
            node(statement, consume(), expression());
        }
        else {
            statement.add(expect(";"));
            if (!at(";")) statement.add(expression());
            statement.add(expect(";"));
            if (!at(")")) statement.add(expression());
        }
        return node(statement, expect(")"), statement());
    }

    private TreeElement switchStatement() {
        final Switch statement = node(new Switch(), consume(), expect("("), expression(), expect(")"), expect("{"));
        while (at("case") || at("default")) {
            final Element clause = new Element(CASE_CLAUSE);
            if (at("case")) node(clause, consume(), expression());
            else clause.add(consume());
            clause.add(expect(":"));
            statements(clause, Set.of("case", "default", "}"));
            statement.add(clause);
        }
        return node(statement, expect("}"));
    }

    private VarStatement varStatement() {
        final VarStatement statement = node(new VarStatement(VAR_STATEMENT), consume(), declaration());
        while (at(",")) node(statement, consume(), declaration());
        return statement;
    }

    private TreeElement declaration() {
        if (at("{") || at("[")) return initializer(typeAnnotation(node(new DestructuringElement(), pattern())));
        return initializer(typeAnnotation(node(newVariable(), name())));
    }

    private Variable newVariable() {
        return dialect.isTypeScript ? new TypeScriptVariableImpl() : new Variable(VARIABLE);
    }

    private <T extends CompositeElement> T typeAnnotation(T node) {
        if (at("?") && (atAhead(1, ":") || atAhead(1, ","))) node.add(consume());
        if (at(":")) node(node, consume(), type());
        return node;
    }

    private <T extends CompositeElement> T initializer(T node) {
        if (at("=")) node(node, consume(), assignment());
        return node;
    }

    private TreeElement pattern() {
        if (at("{")) {
            final DestructuringObject object = node(new DestructuringObject(), consume());
            while (peek() != null && !at("}")) {
                final int before = offset();
                if (at("...")) object.add(node(new Element(DESTRUCTURING_PROPERTY), consume(), bindingTarget()));
                else if (isWord(peek()) && atAhead(1, ":")) {
                    object.add(initializer(node(new Element(DESTRUCTURING_PROPERTY), consume(), consume(), bindingTarget())));
                }
                else object.add(bindingTarget());
                if (at(",")) object.add(consume());
                else if (offset() == before || !at("}")) break;
            }
            return node(object, expect("}"));
        }
        return list(node(new DestructuringContainer(DESTRUCTURING_ARRAY), consume()), "]", this::bindingTarget);
    }

    /** Reads comma-separated items, each maybe spread, up to the closing token. */
    private <T extends CompositeElement> T list(T node, String close, Supplier<TreeElement> item) {
        while (peek() != null && !at(close)) {
            final int before = offset();
            if (at("...")) node.add(consume());
            if (!at(",")) node.add(item.get());
            if (at(",")) node.add(consume());
            else if (offset() == before || !at(close)) break;
        }
        return node(node, expect(close));
    }

    private TreeElement bindingTarget() {
        return at("{") || at("[") ? pattern() : initializer(node(newVariable(), name()));
    }

    private TypeDeclaration type() {
        final TypeDeclaration type = new TypeDeclaration();
        typeInto(type);
        return type;
    }

    private void typeInto(CompositeElement type) {
        do {
            if (at("|") || at("&")) type.add(consume());
            if (at("readonly")) type.add(consume());
            final Token t = peek();
            final boolean parameters = at("(");
            if (at("(") || at("{") || at("[")) {
                balanced(type);
            }
            else if (isWord(t) || at("*") || t != null && (t.type == STRING_LITERAL || t.type == NUMERIC_LITERAL)) {
                type.add(consume());
                while (at(".")) node(type, consume(), at("<") ? null : name());
                if (at("<")) balanced(type);
            }
            else {
                type.add(new PsiErrorElementImpl(""));
                return;
            }
            if (at("=>") && parameters || at("is")) {
                type.add(consume());
                typeInto(type);
                return;
            }
            while (at("[") && !newlineBefore()) balanced(type);
            if (at("extends")) {
                node(type, consume(), type(), expect("?"), type(), expect(":"), type());
                return;
            }
        }
        while (at("|") || at("&"));
    }

    /** Takes a bracketed run of tokens, `(…)`, `[…]`, `{…}` or `<…>`, with all that it nests. */
    private <T extends CompositeElement> T balanced(T node) {
        int depth = 0;
        do {
            depth += switch (peek().type == STRING_LITERAL ? "" : peek().text) {
                case "(", "[", "{", "<" -> 1;
                case ")", "]", "}", ">" -> -1;
                case ">>" -> -2;
                case ">>>" -> -3;
                default -> 0;
            };
            node.add(consume());
        }
        while (depth > 0 && peek() != null);
        return node;
    }

    private @Nullable TreeElement typeParameters() {
        return at("<") ? balanced(new Element(TYPE_PARAMETER_LIST)) : null;
    }

    private <T extends Function> T function(T function) {
        function.add(consume());
        final boolean star = at("*");
        if (star) function.add(consume());
        if (isWord(peek())) function.add(consume());
        function.add(typeParameters());
        return functionRest(function, star);
    }

    /** Parameters, return type and body, where a generator's body takes `yield`; an overload or abstract method has a `;` for its body. */
    private <T extends Function> T functionRest(T function, boolean generator) {
        typeAnnotation(node(function, parameters()));
        if (!at("{")) return semicolon(function);
        final boolean saved = this.generator;
        this.generator = generator;
        function.add(block());
        this.generator = saved;
        return function;
    }

    private ParameterList parameters() {
        final ParameterList list = node(new ParameterList(), expect("("));
        while (peek() != null && !at(")")) {
            final int before = offset();
            final Parameter parameter = new Parameter();
            for (TreeElement decorator : readDecorators()) parameter.add(decorator);
            while (isWord(peek()) && MODIFIERS.contains(peek().text) && isWord(peek(1))) parameter.add(consume());
            if (at("...")) parameter.add(consume());
            parameter.add(at("{") || at("[") ? pattern() : name());
            list.add(initializer(typeAnnotation(parameter)));
            if (at(",")) list.add(consume());
            else if (offset() == before || !at(")")) break;
        }
        return node(list, expect(")"));
    }

    private TreeElement classDeclaration() {
        final ClassImpl declaration = node(decorated(new ClassImpl()), at("abstract") ? consume() : null, consume());
        if (isWord(peek()) && !at("extends") && !at("implements")) declaration.add(consume());
        declaration.add(typeParameters());
        if (at("extends")) node(declaration, consume(), member(false));
        while (at("implements") || at(",")) node(declaration, consume(), type());
        declaration.add(expect("{"));
        while (peek() != null && !at("}")) {
            final int before = offset();
            declaration.add(classMember());
            if (offset() == before) declaration.add(errorToken());
        }
        return node(declaration, expect("}"));
    }

    /** Whether a modifier of a class member or object property stands here, not its name. */
    private boolean atModifier() {
        return isWord(peek()) && MODIFIERS.contains(peek().text) && (isWord(peek(1)) || atAhead(1, "*") || atAhead(1, "["));
    }

    /** A method, a static block, or a field statement that holds the modifiers and the field. */
    private TreeElement classMember() {
        if (at(";")) return node(new Statement(EMPTY_STATEMENT), consume());
        if (at("static") && atAhead(1, "{")) return blockBody(node(new Block(), consume()));
        if (at("[") && isWord(peek(1)) && atAhead(2, ":")) return semicolon(typeAnnotation(balanced(new Element(INDEX_SIGNATURE))));
        final List<TreeElement> head = readDecorators();
        while (atModifier()) head.add(consume());
        final int modifiers = head.size();
        final boolean star = at("*");
        if (star) head.add(consume());
        if (at("[")) {
            head.add(consume());
            head.add(assignment());
            head.add(expect("]"));
        }
        else if (peek() != null && !at("}")) head.add(consume());
        head.add(typeParameters());
        if (at("(")) return functionRest(node(new Function(FUNCTION), head.toArray(new TreeElement[0])), star);
        final Field field = node(new Field(), head.subList(modifiers, head.size()).toArray(new TreeElement[0]));
        if (at("?") || at("!")) field.add(consume());
        final ES6FieldStatementImpl statement = node(new ES6FieldStatementImpl(), head.subList(0, modifiers).toArray(new TreeElement[0]));
        return semicolon(node(statement, initializer(typeAnnotation(field))));
    }

    private TreeElement expression() {
        final TreeElement first = assignment();
        if (!at(",")) return first;
        final Expression comma = node(new Expression(COMMA_EXPRESSION), first);
        while (at(",")) node(comma, consume(), assignment());
        return comma;
    }

    private TreeElement assignment() {
        if (generator && at("yield")) {
            final Expression yield = node(new Expression(YIELD_EXPRESSION), consume(), at("*") ? consume() : null);
            final boolean operand = peek() != null && !newlineBefore() && !EXPRESSION_ENDS.contains(peek().text);
            return operand ? node(yield, assignment()) : yield;
        }
        if (isArrow()) {
            final FunctionExpression function = new FunctionExpression();
            if (at("async") && !atAhead(1, "=>")) function.add(consume());
            function.add(typeParameters());
            function.add(peek().type == IDENTIFIER ? node(new ParameterList(), node(new Parameter(), consume())) : parameters());
            return node(typeAnnotation(function), expect("=>"), at("{") ? block() : assignment());
        }
        final TreeElement left = conditional();
        if (peek() != null && peek().type != STRING_LITERAL && ASSIGNMENT_OPERATORS.contains(peek().text)) {
            return node(new Assignment(), node(new Definition(), left), consume(), assignment());
        }
        return left;
    }

    /** Whether an arrow function starts here: parses its head ahead, then goes back. */
    private boolean isArrow() {
        final int start = pos;
        if (at("async") && !atAhead(1, "=>")) consume();
        if (at("<") && dialect.isTypeScript) typeParameters();
        final Token t = peek();
        boolean arrow = false;
        if (t != null && t.type == IDENTIFIER) arrow = atAhead(1, "=>");
        else if (at("(")) {
            typeAnnotation(parameters());
            arrow = at("=>");
        }
        pos = start;
        return arrow;
    }

    private TreeElement conditional() {
        final TreeElement condition = binary(0);
        if (!at("?")) return condition;
        final Conditional conditional = node(new Conditional(), condition, consume());
        final boolean savedNoIn = noIn;
        noIn = false;
        conditional.add(assignment());
        noIn = savedNoIn;
        return node(conditional, expect(":"), assignment());
    }

    private TreeElement binary(int minPrecedence) {
        TreeElement left = unary();
        while (true) {
            if ((at("as") || at("is")) && (dialect.isTypeScript || dialect.isECMA4) && minPrecedence <= 8) {
                left = node(new Expression(CAST_EXPRESSION), left, consume(), type());
                continue;
            }
            final Token t = peek();
            final Integer precedence = t == null || t.type == STRING_LITERAL ? null : PRECEDENCE.get(t.text);
            if (precedence == null || precedence < minPrecedence || noIn && t.text.equals("in")) return left;
            left = node(new Binary(BINARY_EXPRESSION), left, consume(), binary(precedence == 12 ? precedence : precedence + 1));
        }
    }

    private TreeElement unary() {
        final Token t = peek();
        if (t != null && t.type != STRING_LITERAL && PREFIX_OPERATORS.contains(t.text)) return node(new Prefix(), consume(), unary());
        if (at("<") && dialect.isTypeScript && !dialect.isJSX) {
            return node(new Expression(CAST_EXPRESSION), consume(), type(), expect(">"), unary());
        }
        final TreeElement operand = member(true);
        if ((at("++") || at("--")) && !newlineBefore()) return node(new Expression(POSTFIX_EXPRESSION), operand, consume());
        return operand;
    }

    private TreeElement member(boolean calls) {
        TreeElement e;
        if (at("new") && !atAhead(1, ".")) {
            e = node(new Expression(NEW_EXPRESSION), consume(), member(false));
            if (at("(")) ((CompositeElement) e).add(arguments());
        }
        else {
            e = primary();
        }
        while (true) {
            final TreeElement optional = at("?.") && (atAhead(1, "[") || atAhead(1, "(")) ? consume() : null;
            if (at(".") && atAhead(1, "<") && dialect.isECMA4) {
                e = node(new Reference(), e, consume(), typeParameters());
            }
            else if (at(".") || at("?.")) {
                e = node(new Reference(), e, consume(), name());
            }
            else if (at("[")) {
                final boolean savedNoIn = noIn;
                noIn = false;
                e = node(new Expression(INDEXED_EXPRESSION), e, optional, consume(), expression(), expect("]"));
                noIn = savedNoIn;
            }
            else if (at("(") && (calls || optional != null)) {
                e = node(new Expression(CALL_EXPRESSION), e, optional, arguments());
            }
            else if (at("!") && dialect.isTypeScript && !newlineBefore()) {
                e = node(new Expression(NON_NULL_EXPRESSION), e, consume());
            }
            else {
                return e;
            }
        }
    }

    private TreeElement arguments() {
        return list(node(new Element(ARGUMENT_LIST), consume()), ")", this::assignment);
    }

    private TreeElement primary() {
        final Token t = peek();
        if (t == null) return new PsiErrorElementImpl("");
        final String s = t.type == STRING_LITERAL ? "" : t.text;
        if (t.type == NUMERIC_LITERAL || t.type == STRING_LITERAL || t.type == REGEXP_LITERAL || s.equals("true") || s.equals("false") || s.equals("null")) {
            return node(new Literal(), consume());
        }
        // super, and new when followed by a dot, become a THIS_EXPRESSION here, while IntelliJ has
        // a separate super expression element.
        if (s.equals("this") || s.equals("super") || s.equals("new")) return node(new Expression(THIS_EXPRESSION), consume());
        if (s.equals("function")) return function(new FunctionExpression());
        // A class expression gets the same ClassImpl node as a class declaration, where IntelliJ
        // builds a separate class expression element.
        if (s.equals("class")) return classDeclaration();
        if (t.type == IDENTIFIER) return node(new Reference(), consume());
        if (s.equals("(")) {
            final boolean savedNoIn = noIn;
            noIn = false;
            final Parenthesized parenthesized = node(new Parenthesized(), consume(), expression(), expect(")"));
            noIn = savedNoIn;
            return parenthesized;
        }
        if (s.equals("[")) return list(node(new Expression(ARRAY_LITERAL), consume()), "]", this::assignment);
        if (s.equals("{")) return objectLiteral();
        if (s.equals("<") && dialect.isJSX && (isWord(peek(1)) || atAhead(1, ">"))) return jsx();
        if (EXPRESSION_ENDS.contains(s)) return new PsiErrorElementImpl("");
        return errorToken();
    }

    private TreeElement objectLiteral() {
        final Expression object = node(new Expression(OBJECT_LITERAL), consume());
        while (peek() != null && !at("}")) {
            final int before = offset();
            final Element property = new Element(PROPERTY);
            if (at("...")) {
                node(property, consume(), assignment());
            }
            else {
                while (atModifier()) property.add(consume());
                final boolean star = at("*");
                if (star) property.add(consume());
                if (at("[")) node(property, consume(), assignment(), expect("]"));
                else if (peek() != null && !at(",") && !at("}")) property.add(consume());
                if (at(":") || at("=")) node(property, consume(), assignment());
                else if (at("(")) property.add(functionRest(new FunctionExpression(), star));
            }
            object.add(property);
            if (at(",")) object.add(consume());
            else if (offset() == before || !at("}")) break;
        }
        return node(object, expect("}"));
    }

    private TreeElement jsx() {
        final List<TreeElement> leading = trivia();
        final Expression tag = new Expression(XML_TAG);
        final int end = jsxElement(tag, tokens.get(pos).start);
        lex(end);
        tag.leading = leading;
        return tag;
    }

    private int leaf(CompositeElement parent, IElementType type, int from, int to) {
        if (to > from) parent.add(new LeafElement(type, text.substring(from, to)));
        return to;
    }

    private int whiteSpace(CompositeElement parent, int i) {
        int end = i;
        while (end < text.length() && Character.isWhitespace(text.charAt(end))) end++;
        if (end > i) parent.add(new PsiWhiteSpaceImpl(text.substring(i, end)));
        return end;
    }

    private int nameEnd(int i) {
        while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || "_-.:$".indexOf(text.charAt(i)) >= 0)) i++;
        return i;
    }

    /** Reads a JSX element from the text at i, returning the offset after it. */
    private int jsxElement(CompositeElement tag, int i) {
        final int n = text.length();
        i = leaf(tag, XML_PUNCTUATION, i, i + 1);
        i = leaf(tag, XML_NAME, i, nameEnd(i));
        while (true) {
            i = whiteSpace(tag, i);
            if (i >= n) return i;
            if (text.startsWith("/>", i)) return leaf(tag, XML_PUNCTUATION, i, i + 2);
            if (text.charAt(i) == '>') {
                i = leaf(tag, XML_PUNCTUATION, i, i + 1);
                break;
            }
            if (text.charAt(i) == '{') {
                i = embedded(tag, i);
                continue;
            }
            final int nameEnd = nameEnd(i);
            if (nameEnd == i) {
                tag.add(new PsiErrorElementImpl(text.substring(i, ++i)));
                continue;
            }
            final Element attribute = new Element(XML_ATTRIBUTE);
            tag.add(attribute);
            i = leaf(attribute, XML_NAME, i, nameEnd);
            if (i < n && text.charAt(i) == '=') {
                i = leaf(attribute, XML_PUNCTUATION, i, i + 1);
                final AttributeValue value = new AttributeValue();
                attribute.add(value);
                if (i < n && (text.charAt(i) == '"' || text.charAt(i) == '\'')) {
                    int close = text.indexOf(text.charAt(i), i + 1);
                    if (close < 0) close = n;
                    i = leaf(value, XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER, i, i + 1);
                    i = leaf(value, XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, i, close);
                    i = leaf(value, XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER, i, Math.min(n, close + 1));
                }
                else if (i < n && text.charAt(i) == '{') {
                    final EmbeddedContent outer = new EmbeddedContent();
                    value.add(outer);
                    i = embedded(outer, i);
                }
            }
        }
        while (i < n) {
            if (text.startsWith("</", i)) {
                i = leaf(tag, XML_PUNCTUATION, i, i + 2);
                i = whiteSpace(tag, leaf(tag, XML_NAME, i, nameEnd(i)));
                return i < n && text.charAt(i) == '>' ? leaf(tag, XML_PUNCTUATION, i, i + 1) : i;
            }
            if (text.charAt(i) == '<') {
                final Expression child = new Expression(XML_TAG);
                tag.add(child);
                i = jsxElement(child, i);
            }
            else if (text.charAt(i) == '{') {
                i = embedded(tag, i);
            }
            else {
                int end = i;
                while (end < n && text.charAt(end) != '<' && text.charAt(end) != '{') end++;
                i = leaf(tag, XML_TEXT, i, end);
            }
        }
        return i;
    }

    /** Reads `{expression}` at i with the JavaScript parser into a new embedded content of the parent, returning the offset after it. */
    private int embedded(CompositeElement parent, int i) {
        final EmbeddedContent content = new EmbeddedContent();
        parent.add(content);
        content.add(new LeafElement(LBRACE, "{"));
        lex(i + 1);
        if (at("...")) content.add(consume());
        if (!at("}")) content.add(expression());
        content.add(expect("}"));
        return pos < tokens.size() ? tokens.get(pos).start : text.length();
    }
}
