// Stand-in for the host IDE's tree traverser: the elements of a subtree in document order.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class SyntaxTraverser<T> {
    private final List<T> items;

    private SyntaxTraverser(List<T> items) {
        this.items = items;
    }

    public static SyntaxTraverser<PsiElement> psiTraverser(@Nullable PsiElement root) {
        final List<PsiElement> items = new ArrayList<>();
        // Collects the whole subtree at once, where the IDE's traverser walks lazily.
        if (root != null) collect(root, items);
        return new SyntaxTraverser<>(items);
    }

    private static void collect(PsiElement element, List<PsiElement> items) {
        items.add(element);
        for (PsiElement child : element.getChildren()) collect(child, items);
    }

    public <C> SyntaxTraverser<C> filter(Class<C> aClass) {
        final List<C> result = new ArrayList<>();
        for (T item : items) {
            if (aClass.isInstance(item)) result.add(aClass.cast(item));
        }
        return new SyntaxTraverser<>(result);
    }

    public SyntaxTraverser<T> filter(Predicate<? super T> condition) {
        final List<T> result = new ArrayList<>(items);
        result.removeIf(condition.negate());
        return new SyntaxTraverser<>(result);
    }

    public List<T> toList() {
        return new ArrayList<>(items);
    }

    public boolean isNotEmpty() {
        return !items.isEmpty();
    }
}
