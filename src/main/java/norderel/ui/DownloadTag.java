/*
 * Marker type with no members.
 */
package norderel.ui;

public interface DownloadTag {
}
