/*
 * Parses JSON text whose top-level object holds the array "joz" into six parallel string arrays,
 * with one slot per element and the same index in each array. The constructor only stores the
 * text, and nothing is parsed until parseJson runs. The arrays are static, so each parse replaces
 * them for every class that reads them.
 */
package favlist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveJsonParser {

    private String json;
    private JSONArray items = null;

    public static String[] titles;
    public static String[] nights;
    public static String[] hotels;
    public static String[] agencies;
    public static String[] prices;
    public static String[] ids;

    public ArchiveJsonParser(String json){
        this.json = json;
    }

    protected void parseJson(){

        try {

            JSONObject jsonObject = new JSONObject(json);
            items = jsonObject.getJSONArray("joz");
            titles = new String[items.length()];
            nights = new String[items.length()];
            agencies = new String[items.length()];
            prices = new String[items.length()];
            hotels = new String[items.length()];
            ids= new String[items.length()];

            // A missing key in any element throws out of the loop. The trace is printed and the
            // arrays keep the slots already filled, with null from that element on. If the text or
            // "joz" is missing, the arrays from the previous parse remain.
            for(int i=0; i<items.length(); i++){

                JSONObject jobject = items.getJSONObject(i);
                titles[i] = jobject.getString("titr");
                nights[i] = jobject.getString("modatkol");
                agencies[i] = jobject.getString("ajansj");
                prices[i] = jobject.getString("fi2");
                hotels[i] = jobject.getString("hotel1");
                ids[i] = jobject.getString("idpage2");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
