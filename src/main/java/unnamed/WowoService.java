/*
 * Subclass of BaseService that adds only a private static prefix string.
 */
package unnamed;

/**
 * 提供真正服务的父类
 */
public class WowoService extends BaseService {

    private static String prefix = "wowo";

}
