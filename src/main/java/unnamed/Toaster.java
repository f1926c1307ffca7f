package unnamed;

/**
 * The resource-text toasts of the resource downloader; each shows its string through
 * com.talvetra.wwutil.toast.Toaster.
 */
public class Toaster {

    public static void showSuccess(int resId) {
        com.talvetra.wwutil.toast.Toaster.show(resId);
    }

    public static void showError(int resId) {
        com.talvetra.wwutil.toast.Toaster.show(resId);
    }
}
