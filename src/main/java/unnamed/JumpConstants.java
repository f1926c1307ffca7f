/*
 * Keys of the string map that parseJumpUrl produces and JumpActions and JumpBundleFiller read;
 * subclasses inherit them, so the protected keys are used unqualified.
 */
package unnamed;

public class JumpConstants {
    public static final String KEY_PARAMS = "params";

    protected static final String KEY_FROM = "from";
    protected static final String KEY_OLD_FROM = "oldfrom";
    protected static final String KEY_SOURCE_DATA = "sourcedata";

    protected static final String KEY_CALLBACK = "callback";
    protected static final String KEY_WEBSOURCE = "websource";
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_GOTO = "gotokey";
    protected static final String KEY_LOGS = "logs";
}
