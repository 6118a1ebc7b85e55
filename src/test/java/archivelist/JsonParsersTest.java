/*
 * Pins how the JSON parsers fill their static arrays. CategoryJsonParser stops filling at the
 * first missing key without throwing, which leaves later slots null. Each parse call replaces the
 * arrays it sets and leaves the others as they were. ArchiveJsonParser.parse, by contrast, throws
 * JSONException when a tour entry lacks a key or "filter" is absent.
 */
package archivelist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;

import org.junit.Test;

import hotel.safarayabi.hotelarchive.HotelParser;

public class JsonParsersTest {

    @Test
    public void missingKeyLeavesLaterCategoryEntriesNull() {
        // Entry 2 lacks "number". Its id is already stored, but its number and all of entry 3 stay
        // null, so fields are read entry by entry, in order, and filling ends at the failure.
        new CategoryJsonParser("{\"catiran\":[{\"id\":\"1\",\"name\":\"a\",\"number\":\"4\"},"
                + "{\"id\":\"2\",\"name\":\"b\"},{\"id\":\"3\",\"name\":\"c\",\"number\":\"6\"}]}").parseCategories();
        assertArrayEquals(new String[]{"1", "2", null}, CategoryJsonParser.ids);
        assertArrayEquals(new String[]{"4", null, null}, CategoryJsonParser.numbers);
    }

    @Test
    public void eachParseReplacesTheStaticArrays() {
        new CategoryJsonParser("{\"catiran\":[{\"id\":\"1\",\"name\":\"a\",\"number\":\"4\"}]}").parseCategories();
        new CategoryJsonParser("{\"catlast\":[{\"id\":\"8\",\"name\":\"x\"},{\"id\":\"9\",\"name\":\"y\"}]}")
                .parseLastCategories();
        assertArrayEquals(new String[]{"x", "y"}, CategoryJsonParser.names);
        // parseLastCategories leaves numbers as the earlier parse set them.
        assertArrayEquals(new String[]{"4"}, CategoryJsonParser.numbers);

        new HotelParser("{\"hotel\":[{\"title\":\"h\",\"entitle\":\"H\",\"emtiaz\":\"8\",\"star\":\"4\","
                + "\"ax\":\"u\",\"idpage\":\"5\"}]}").parseHotels();
        // An empty hotel array leaves a zero-length title array in place of the one-element array
        // from the previous parse.
        new HotelParser("{\"hotel\":[]}").parseHotels();
        assertEquals(0, HotelParser.title.length);
    }

    @Test
    public void aMissingTourKeyOrFilterFailsTheTourParse() {
        // The first string lacks the tour entry's other keys and the second lacks "filter"; both
        // must throw.
        for (String json : new String[]{"{\"tur\":[{\"title\":\"t\"}],\"filter\":[]}", "{\"tur\":[]}"}) {
            try {
                new ArchiveJsonParser(json).parse();
                fail(json);
            } catch (JSONException expected) {
            }
        }
    }
}
