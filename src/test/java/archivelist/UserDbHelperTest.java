/*
 * Checks two storage rules of UserDbHelper, using a helper built on the Robolectric application
 * for each test instance. The category-id table holds one row that updateCatId overwrites, and
 * deleteFav removes every stored copy of an id. values drains a cursor's first column into a list
 * and closes the cursor.
 */
package archivelist;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDbHelperTest {

    private final UserDbHelper db = new UserDbHelper(RuntimeEnvironment.getApplication());

    static List<String> values(Cursor cursor) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    @Test
    public void catIdStaysOneRowThroughInsertThenUpdate() {
        // The id goes 3, then 7, then 9, leaving the single row "9".
        db.insertCatId("3");
        db.updateCatId("7");
        db.updateCatId("9");
        assertEquals(List.of("9"), values(db.getCatIds()));
    }

    @Test
    public void deleteFavRemovesEveryCopyOfTheId() {
        db.insertFav("5");
        // insertFav accepts duplicates. With 5 stored twice, only 6 remains if deleteFav removes
        // both copies.
        db.insertFav("5");
        db.insertFav("6");
        db.deleteFav("5");
        assertEquals(List.of("6"), values(db.getFavs()));
    }
}
