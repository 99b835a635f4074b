// Stand-in for the host IDE's set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TokenSet {
    private final Set<IElementType> types;

    private TokenSet(Set<IElementType> types) {
        this.types = types;
    }

    public static @NotNull TokenSet create(IElementType @NotNull ... types) {
        return new TokenSet(new HashSet<>(Arrays.asList(types)));
    }

    public boolean contains(@Nullable IElementType type) {
        return type != null && types.contains(type);
    }
}
