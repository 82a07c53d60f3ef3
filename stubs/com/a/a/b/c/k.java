// Stand-in for com.a.a.b.c.k of the obfuscated view/HTTP/DB library that is not served: one
// condition "column op value" of a query of the local database com.a.a.a_2.
package com.a.a.b.c;

import java.util.Arrays;
import java.util.List;

public class k {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    final String column;
    final String op;
    final Object value;

    private k(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static k a(String column, String op, Object value) {
        if (!OPERATORS.contains(op.toUpperCase())) {
            throw new IllegalArgumentException("operator " + op);
        }
        return new k(column, op, value);
    }
}
