/*
 * Two global switches live in static fields behind static accessors. They keep their values for as
 * long as the class stays loaded, which is why the tests reset both after each case.
 */
package oracle.opatch;

/**
 * Process-wide options. Both start off.
 */
public class OPatchEnv {
    private static boolean forceConflict = false;
    private static boolean ignoreConflict = false;

    public static boolean isForceConflict() {
        return forceConflict;
    }

    public static void setForceConflict(boolean _forceConflict) {
        forceConflict = _forceConflict;
    }

    public static boolean isIgnoreConflict() {
        return ignoreConflict;
    }

    public static void setIgnoreConflict(boolean _ignoreConflict) {
        ignoreConflict = _ignoreConflict;
    }
}
