package norderel.ui;

/**
 * The game's app settings that SdkManager holds for its session.
 */
public class CpAppInfo {
}
