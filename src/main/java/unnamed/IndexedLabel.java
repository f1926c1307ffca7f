/*
 * Holds a text label and an integer index in public fields, with no checks.
 */
package unnamed;

public class IndexedLabel {
    public String label;
    public int index;
}
