/*
 * Process-wide static store for three model file paths and four retry counts, set through setters
 * and read back through getters. Nothing here loads models or performs retries; it only holds the
 * values. The paths start null and every retry count starts at -1 until a setter runs.
 */
package com.dorviria.scan.config;

public class ModelLoadConfig {

    private static String sFdModelPath;
    private static String sFrModelPath;
    private static String sFaModelPath;

    private static int sCoupleParserRetryTime = -1;
    private static int sFeatureParsserRetryTime = -1;
    private static int sRegisterRetryTime = -1;
    private static int sScannerRetryTime = -1;

    /**
     * Replaces all three paths at once, so any argument passed as null clears that path.
     */
    public static void setModelPaths(String fd, String fr, String fa) {
        sFdModelPath = fd;
        sFrModelPath = fr;
        sFaModelPath = fa;
    }

    public static String getFdModelPath() {
        return sFdModelPath;
    }

    public static void setFdModelPath(String sFdModelPath) {
        ModelLoadConfig.sFdModelPath = sFdModelPath;
    }

    public static String getFrModelPath() {
        return sFrModelPath;
    }

    public static void setFrModelPath(String sFrModelPath) {
        ModelLoadConfig.sFrModelPath = sFrModelPath;
    }

    public static String getFaModelPath() {
        return sFaModelPath;
    }

    public static void setFaModelPath(String sFaModelPath) {
        ModelLoadConfig.sFaModelPath = sFaModelPath;
    }

    /**
     * Writes the same count into all four slots, so a later bulk call overwrites any individual
     * value. For example, setRegisterRetryTime(5) followed by setModelLoadRetryTime(2) leaves the
     * register count at 2, so call this before the per-component setters.
     */
    public static void setModelLoadRetryTime(int retryTime) {
        sCoupleParserRetryTime = retryTime;
        sFeatureParsserRetryTime = retryTime;
        sRegisterRetryTime = retryTime;
        sScannerRetryTime = retryTime;
    }

    public static void setCoupleParserRetryTime(int retryTime) {
        sCoupleParserRetryTime = retryTime;
    }

    public static void setFeatureParsserRetryTime(int retryTime) {
        sFeatureParsserRetryTime = retryTime;
    }

    public static void setRegisterRetryTime(int retryTime) {
        sRegisterRetryTime = retryTime;
    }

    public static void setScannerRetryTime(int retryTime) {
        sScannerRetryTime = retryTime;
    }

    public static int getCoupleParserRetryTime() {
        return sCoupleParserRetryTime;
    }

    public static int getFeatureParsserRetryTime() {
        return sFeatureParsserRetryTime;
    }

    public static int getRegisterRetryTime() {
        return sRegisterRetryTime;
    }

    public static int getScannerRetryTime() {
        return sScannerRetryTime;
    }
}
