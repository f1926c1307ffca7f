/*
 * Contract that lets BaseDao write any record: each record supplies its own column values, and the
 * type is Serializable.
 */
package unnamed;

import android.content.ContentValues;

import java.io.Serializable;

public interface DbRecord extends Serializable {

    ContentValues toContentValues();
}
