/*
 * Bean for one scan entry: a type, title, subtitle and selected flag, each behind a plain getter
 * and setter. The type setter accepts any int, and a new item starts with type 0, the value of
 * TYPE_IMAGE.
 */
package unnamed;

public class ScanItem extends BaseEvent {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_TEXT = 2;

    private int type;
    private String title;
    private String subtitle;
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
