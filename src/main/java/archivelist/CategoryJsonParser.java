/*
 * Parses category lists from one JSON string into static arrays shared across the app.
 * parseCategories reads the "catiran" array into ids, names and numbers. parseLastCategories reads
 * "catlast" into ids and names only, so afterwards numbers still holds the earlier "catiran"
 * values and may differ in length. Both methods print a JSONException and return normally, so
 * neither reports a failure to its caller.
 */
package archivelist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryJsonParser
{
    public static String[] names;
    public static String[] ids;
    public static String[] numbers;
    private JSONArray catArray = null;
    private JSONArray lastCatArray = null;
    private String json;

    public CategoryJsonParser(String result)
    {
        json = result;
    }

    protected void parseCategories()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            catArray = json.getJSONArray("catiran");
            ids = new String[catArray.length()];
            names = new String[catArray.length()];
            numbers = new String[catArray.length()];

            for (int i = 0; i < catArray.length(); i++)
            {
                JSONObject item = catArray.getJSONObject(i);
                // Values are read with getString; a missing key ends the loop and leaves the later
                // entries of the new arrays null.
                ids[i] = item.getString("id");
                names[i] = item.getString("name");
                numbers[i] = item.getString("number");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    protected void parseLastCategories()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            lastCatArray = json.getJSONArray("catlast");

            // Only ids and names are reallocated here; code reading numbers by the same index must
            // not assume it lines up with this list.
            ids = new String[lastCatArray.length()];
            names = new String[lastCatArray.length()];
            for (int i = 0; i < lastCatArray.length(); i++)
            {
                JSONObject item = lastCatArray.getJSONObject(i);
                ids[i] = item.getString("id");
                names[i] = item.getString("name");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
