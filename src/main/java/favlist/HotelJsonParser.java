/*
 * Parses JSON text whose top-level object holds the array "hotel" into six parallel static string
 * arrays indexed by element position. Nothing is parsed until parseJson is called, and each parse
 * replaces the arrays for every class that reads them.
 */
package favlist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelJsonParser {

    private String json;
    private JSONArray items=null;
    public static String[] ids;
    public static String[] titles;
    public static String[] englishTitles;
    public static String[] images;
    public static String[] stars;
    public static String[] scores;

    public HotelJsonParser(String json){

        this.json= json;
    }

    public void parseJson(){

        try{

            JSONObject jsonObject= new JSONObject(json);
            items= jsonObject.getJSONArray("hotel");
            titles= new String[items.length()];
            englishTitles= new String[items.length()];
            stars= new String[items.length()];
            images= new String[items.length()];
            ids = new String[items.length()];
            scores= new String[items.length()];


            // A missing key in any element throws out of the loop. The trace is printed and the
            // filled slots remain, with null from that element on. If the text or "hotel" is
            // missing, the previous arrays stay untouched.
            for(int i=0; i<items.length(); i++){

                JSONObject jobject= items.getJSONObject(i);
                titles[i]=jobject.getString("title");
                englishTitles[i]=jobject.getString("entitle");
                scores[i]=jobject.getString("emtiaz");
                stars[i]=jobject.getString("star");
                images[i]=jobject.getString("ax");
                ids[i]=jobject.getString("idpage");

            }


        }


        catch (JSONException e){

            e.printStackTrace();
        }

    }
}
