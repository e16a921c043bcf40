// Stand-in for Cobblemon: ExpressionLike, to run the mod here.
package com.cobblemon.mod.common.api.molang;

/** A MoLang expression as written in the data (the stand-in keeps only its source). */
public final class ExpressionLike {
    private final Expression expr;

    public ExpressionLike(String source) { expr = new Expression(source); }

    public Expression getExpr() { return expr; }

    public static final class Expression {
        private final String source;

        Expression(String source) { this.source = source; }

        public String getOriginalString() { return source; }
    }
}
