/*
 * Event that carries an AndroidBean configuration to EventBus subscribers.
 */
package unnamed;

import com.talvetra.framework.bean.appconfig.AndroidBean;

public class ConfigEvent extends BaseEvent {

    public AndroidBean config;

    public ConfigEvent(AndroidBean config) {
        this.config = config;
    }

}
