package unnamed;

/**
 * Another name of ToastUtil.
 */
public class ToastUtils extends ToastUtil {
}
