/*
 * Contract for an object that can be refreshed and can report how many items it holds.
 */
package unnamed;

public interface ItemCounter {

    void refresh();

    int getCount();

}
