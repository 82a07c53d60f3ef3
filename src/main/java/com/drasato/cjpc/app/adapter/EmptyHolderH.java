/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.drasato.cjpc.app.adapter;

class EmptyHolderH {
}
