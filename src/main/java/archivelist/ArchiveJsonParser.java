/*
 * Turns one JSON response string into parallel static arrays that list adapters read by position.
 * The constructor only stores the text, and parsing happens in parse(). Each call replaces the
 * static arrays, so every reader shares the result of the latest parse by any instance. Each entry
 * of the "tur" array fills ten arrays at its own index, and each entry of the "filter" array fills
 * seventeen more. So index i in every tur array describes the same item, and index i in every
 * filter array describes the same filter entry.
 */
package archivelist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveJsonParser
{
    
    // Parsed values, shared with the classes that fill the lists
    public static String[] titles;
    public static String[] rankings;
    public static String[] evaluations;
    public static String[] agencies;
    public static String[] durations;
    public static String[] prices;
    public static String[] pageIds;
    public static String[] hotels;
    public static String[] bannerImages;
    public static String[] bannerUrls;
    public static String[] sortKeys1;
    public static String[] sortKeys3;
    public static String[] sortKeys5;
    public static String[] sortKeys6;
    /**
     * Each flag array holds the int that getInt read from the matching show key of a filter entry,
     * such as "show-star" for showStarFlags; nothing here limits its range.
     */
    public static int[] showStarFlags;
    public static int[] showFoodFlags;
    public static int[] showAllFlags;
    public static int[] showModFlags;
    public static int[] showCityFlags;
    public static int[] showCompanyFlags;
    public static int[] showAgencyFlags;
    public static int[] showDateFlags;
    /**
     * Price bounds stay strings exactly as the JSON gives them; nothing here converts or compares
     * the min and max values.
     */
    public static String[] priceMaxes;
    public static String[] priceMax1;
    public static String[] priceMins;
    public static String[] priceMin1;
    public static String[] headings;

    private JSONArray turJson = null;
    private JSONArray filterJson = null;
    public JSONArray jsonCache = null;
    private String json;

    /**
     * Only stores the text, so a malformed string is not noticed until parse() throws.
     */
    public ArchiveJsonParser(String result)
    {
        json = result;
    }

    /**
     * A JSONException is printed and thrown on, so callers can tell a failed parse. Arrays
     * allocated before the failure keep null entries, or zeros in int arrays. Arrays not yet
     * reached keep the previous parse's values.
     */
    protected void parse() throws JSONException
    {
        try
        {
            // This local shadows the field of the same name: this.json is the raw text, and json
            // is the parsed root object.
            JSONObject json = new JSONObject(this.json);
            // If "tur" is missing or not an array, getJSONArray throws here, before any static
            // array has been replaced.
            turJson = json.getJSONArray("tur");

            // All ten tur arrays are sized from one length so they stay parallel; a response with
            // 3 tours gives each array length 3, and index 2 holds the third tour in all of them.
            titles = new String[turJson.length()];
            rankings = new String[turJson.length()];
            evaluations = new String[turJson.length()];
            agencies = new String[turJson.length()];
            durations = new String[turJson.length()];
            prices = new String[turJson.length()];
            pageIds = new String[turJson.length()];
            hotels = new String[turJson.length()];
            bannerUrls = new String[turJson.length()];
            bannerImages = new String[turJson.length()];

            filterJson = json.getJSONArray("filter");


            sortKeys1 = new String[filterJson.length()];
            sortKeys3 = new String[filterJson.length()];
            sortKeys6 = new String[filterJson.length()];
            sortKeys5 = new String[filterJson.length()];
            showStarFlags = new int[filterJson.length()];
            showAllFlags = new int[filterJson.length()];
            showFoodFlags = new int[filterJson.length()];
            showModFlags = new int[filterJson.length()];
            showCityFlags = new int[filterJson.length()];
            showCompanyFlags = new int[filterJson.length()];
            showAgencyFlags = new int[filterJson.length()];
            showDateFlags = new int[filterJson.length()];
            priceMaxes = new String[filterJson.length()];
            priceMax1 = new String[filterJson.length()];
            priceMins = new String[filterJson.length()];
            priceMin1 = new String[filterJson.length()];
            headings = new String[filterJson.length()];

            // Keys map to fields as fixed pairs, for example "fi" to prices and "idpage" to
            // pageIds, so a key renamed in the response must be renamed here too.
            for (int i = 0; i < turJson.length(); i++)
            {
                JSONObject item = turJson.getJSONObject(i);
                titles[i] = item.getString("title");
                rankings[i] = item.getString("pozrang");
                evaluations[i] = item.getString("vijeaval");
                agencies[i] = item.getString("ajans");
                durations[i] = item.getString("modat");
                prices[i] = item.getString("fi");
                pageIds[i] = item.getString("idpage");
                hotels[i] = item.getString("hotel");
                bannerUrls[i] = item.getString("banurl");
                bannerImages[i] = item.getString("banpic");
            }


            // The seventeen filter arrays share index i the same way; a show value that getInt
            // can't read as an int ends the parse at that entry.
            for (int i = 0; i < filterJson.length(); i++)
            {
                JSONObject item = filterJson.getJSONObject(i);
                sortKeys1[i] = item.getString("sort1");
                sortKeys3[i] = item.getString("sort3");
                sortKeys6[i] = item.getString("sort6");
                sortKeys5[i] = item.getString("sort5");
                showStarFlags[i] = item.getInt("show-star");
                showAllFlags[i] = item.getInt("showall");
                showFoodFlags[i] = item.getInt("show-food");
                showModFlags[i] = item.getInt("show-mod");
                showCityFlags[i] = item.getInt("show-shahr");
                showCompanyFlags[i] = item.getInt("show-sherkat");
                showAgencyFlags[i] = item.getInt("show-ajans");
                showDateFlags[i] = item.getInt("show-tarikh");
                priceMaxes[i] = item.getString("fi-max");
                priceMax1[i] = item.getString("fi-max1");
                priceMins[i] = item.getString("fi-min");
                priceMin1[i] = item.getString("fi-min1");
                headings[i] = item.getString("onvan");
            }
        }
        catch (JSONException e)
        {
            // Printing keeps the trace in the log, and rethrowing still lets the caller see the
            // failure.
            e.printStackTrace();
            throw e;
        }
    }
}
