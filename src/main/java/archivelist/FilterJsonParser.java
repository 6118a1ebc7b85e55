/*
 * Extracts one option list at a time from the "filter" array of a JSON string into three static
 * parallel arrays: texts from "matn", urls from "urlf" and selectFlags from "select". The eight
 * parse methods differ only in the key of the nested array they read, and each replaces the same
 * three arrays. So the arrays hold whichever list was parsed last, by any instance, and a caller
 * must consume one list before parsing the next. Failures are printed and swallowed; nothing is
 * returned.
 */
package archivelist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterJsonParser
{
    /**
     * Index j in all three arrays describes the same option.
     */
    public static String[] texts;
    public static String[] urls;
    public static String[] selectFlags;

    private JSONArray filterArray;
    private JSONArray filterCacheA = null;
    private JSONArray filterCacheB = null;

    private String json;

    /**
     * Only stores the text; each parse method builds a new JSONObject from it, so calling several
     * methods parses the same string again each time.
     */
    public FilterJsonParser(String result)
    {
        json = result;
    }

    public void parseStars()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            // A missing or non-array "filter" key throws before any static array is touched,
            // leaving the previous list in place.
            filterArray = json.getJSONArray("filter");
            // Each pass of this loop reallocates the three arrays, so only the last entry of
            // "filter" decides the result. With two entries holding 4 and 2 stars, the arrays end
            // with length 2. An empty "filter" array leaves them unchanged.
            for (int i = 0; i < filterArray.length(); i++)
            {
                // If an entry has no "star" array, getJSONArray throws before the reallocation
                // below, so the arrays keep whatever list the previous call parsed, for example
                // the companies.
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("star");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];
                // Inner items are read in order; a missing "matn", "urlf" or "select" key stops
                // the loop and leaves the remaining indices null.
                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }

        catch (JSONException e)
        {
            // Because the exception is only printed, the caller can't tell whether the arrays now
            // hold the star list or an older one.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as parseStars but reads the nested "sherkat" array. Being protected, it can be
     * called from this package or from subclasses.
     */
    protected void parseCompanies()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            filterArray = json.getJSONArray("filter");

            for (int i = 0; i < filterArray.length(); i++)
            {
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("sherkat");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];

                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested "sh" array, with the same replace-then-fill rules as parseStars.
     */
    protected void parseShahr()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            filterArray = json.getJSONArray("filter");

            for (int i = 0; i < filterArray.length(); i++)
            {
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("sh");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];

                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested "food" array; when the filter entries lack it, the arrays stay as the
     * previous method left them.
     */
    protected void parseFood()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            filterArray = json.getJSONArray("filter");

            for (int i = 0; i < filterArray.length(); i++)
            {
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("food");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];

                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested "mod" array under the same rules; select values are kept as strings for the
     * list adapter to compare.
     */
    protected void parseMod()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            filterArray = json.getJSONArray("filter");

            for (int i = 0; i < filterArray.length(); i++)
            {
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("mod");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];

                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested "tarikh" array, again keeping only the last filter entry's list.
     */
    protected void parseTarikh()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            filterArray = json.getJSONArray("filter");

            for (int i = 0; i < filterArray.length(); i++)
            {
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("tarikh");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];

                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested "emk" array. Like parseStars and parseAjans it is public, while the other
     * five methods are protected.
     */
    public void parseEmk()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            filterArray = json.getJSONArray("filter");

            for (int i = 0; i < filterArray.length(); i++)
            {
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("emk");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];

                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested "ajans" array; a failure here leaves texts, urls and selectFlags from the
     * last successful call.
     */
    public void parseAjans()
    {
        try
        {
            JSONObject json = new JSONObject(this.json);
            filterArray = json.getJSONArray("filter");

            for (int i = 0; i < filterArray.length(); i++)
            {
                JSONArray items = filterArray.getJSONObject(i).getJSONArray("ajans");
                texts = new String[items.length()];
                urls = new String[items.length()];
                selectFlags = new String[items.length()];

                for (int j = 0; j < items.length(); j++)
                {
                    JSONObject item = items.getJSONObject(j);
                    texts[j] = item.getString("matn");
                    urls[j] = item.getString("urlf");
                    selectFlags[j] = item.getString("select");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
