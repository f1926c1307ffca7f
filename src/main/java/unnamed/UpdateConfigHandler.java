/*
 * Checks an item's local files and logs a save-config failure event when the check fails.
 */
package unnamed;

import dynamicresource.ResourceItem;
import dynamicresource.ResourceUtils;

public class UpdateConfigHandler extends ResourceHandler {
    private static final String TAG = "UpdateConfigHandler";

    public UpdateConfigHandler() {
        super(TAG);
    }

    @Override
    public boolean handle(ResourceItem resItem) {
        if (!ResourceUtils.verifyLocalFiles(resItem)) {
            ResourceEvents.logEvent(ResourceEvents.EVENT_SAVE_CONFIG, ResourceEvents.STATUS_FAILURE, null);
        }
        // Returns true whatever the check found, so a failed verification never stops the item.
        return true;
    }
}
