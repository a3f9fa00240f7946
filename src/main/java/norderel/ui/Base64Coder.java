/*
 * Holds the state shared by both coders: the output buffer and op, the count of bytes written into
 * it.
 */
package norderel.ui;

abstract class Base64Coder {
    public byte[] output;
    public int op;
}
