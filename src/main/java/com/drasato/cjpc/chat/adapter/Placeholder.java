/*
 * Declares an empty package-private class with no members.
 */
package com.drasato.cjpc.chat.adapter;

class Placeholder {
}
