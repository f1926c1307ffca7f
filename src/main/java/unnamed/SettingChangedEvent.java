package unnamed;

/**
 * Posted when the settings screen closes after a setting was changed.
 */
public class SettingChangedEvent extends com.talvetra.framework.event.BaseEvent {
}
