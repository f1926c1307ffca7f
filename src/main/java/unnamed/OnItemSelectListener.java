/*
 * Callback that receives the position of the item the user chose.
 */
package unnamed;

public interface OnItemSelectListener {
	public void onItemSelected(int position);
}
