package unnamed;

import com.talvetra.wwutil.toast.Toaster;

/**
 * The name most screens use for Toaster; each call forwards to it.
 */
public class ToastUtil {

    public static void show(String text) {
        Toaster.show(text);
    }

    public static void showToast(String text) {
        Toaster.show(text);
    }

    public static void showMessage(String text) {
        Toaster.show(text);
    }

    public static void showText(String text) {
        Toaster.show(text);
    }

    public static void showSuccess(String text) {
        Toaster.show(text);
    }

    public static void showToastShort(String text) {
        Toaster.show(text, Toaster.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        Toaster.show(text, Toaster.LENGTH_LONG);
    }

    public static void showError(String text) {
        Toaster.debug(text);
    }

    public static void showDebug(String text) {
        Toaster.debug(text);
    }

    public static void showDebugToast(String text) {
        Toaster.debug(text);
    }
}
