/*
 * Plain record of a row id and an image id, written to the columns _id and img_id, with a readable
 * toString.
 */
package unnamed;

import android.content.ContentValues;

public class ImageNode implements DbRecord {

    private int rowId;
    private int imageId;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int _rowId) {
        this.rowId = _rowId;
    }

    public int getImageId() {
        return imageId;
    }


    public void setImageId(int _imageId) {
        this.imageId = _imageId;
    }

    /**
     * Column names here are literal strings rather than constants taken from a DAO.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", getRowId());
        values.put("img_id", getImageId());
        return values;
    }

    @Override
    public String toString() {
        return "ImageNode{" +
                "id=" + rowId +
                ", img_id=" + imageId +
                '}';
    }
}
