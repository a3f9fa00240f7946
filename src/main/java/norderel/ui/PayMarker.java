/*
 * Empty marker interface with no members or behaviour.
 */
package norderel.ui;

public interface PayMarker {

}
