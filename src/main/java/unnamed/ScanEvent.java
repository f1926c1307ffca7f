/*
 * Event carrying a ScanMode and an enabled flag; the one-argument constructor sets enabled to
 * true.
 */
package unnamed;

import com.talvetra.wowo.view.scan.ScanMode;

public class ScanEvent extends BaseEvent {

    public ScanMode scanInfo;
    public boolean enabled;

    public ScanEvent(ScanMode scanInfo) {
        this(scanInfo, true);
    }

    public ScanEvent(ScanMode scanInfo, boolean enabled) {
        this.scanInfo = scanInfo;
        this.enabled = enabled;
    }
}
