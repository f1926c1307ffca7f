/*
 * Holds the event names and status codes used for resource-pipeline reporting. logEvent has an
 * empty body, so every call records nothing.
 */
package unnamed;

public class ResourceEvents {
    public static final String EVENT_CONFIG = "Event_Resource_CONFIG";
    public static final String EVENT_LOAD = "Event_Resource_Load";
    public static final String EVENT_DOWN = "Event_Resource_Down";
    public static final String EVENT_PATCH = "Event_Resource_Patch";
    public static final String EVENT_VERIFY = "Event_Resource_Verify";

    public static final String EVENT_LOCAL_ACCESS = "Event_Resource_Local_Access";
    public static final String EVENT_LOCAL_ACCESS_PATCH = "Event_Resource_Local_Access_Patch";
    public static final String EVENT_SAVE_CONFIG = "Event_Resource_Save_Config";
    public static final String EVENT_SEER_DOWN = "Event_Resource_Seer_Down";

    /**
     * Values for eventStatus. The loaders and handlers pass one of these two.
     */
    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;

    public static void logEvent(String eventName, int eventStatus, String errorMsg) {
        // Event reporting is disabled.
    }
}
