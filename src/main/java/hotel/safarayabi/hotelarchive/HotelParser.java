/*
 * Reads a JSON object whose "hotel" array lists hotels and splits each entry's fields into static
 * parallel arrays, so index i in every array describes the same hotel. Callers construct it with
 * the JSON text, call parseHotels, then read the public static arrays. Because the arrays are
 * static, each parse replaces the results seen through every instance.
 */
package hotel.safarayabi.hotelarchive;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelParser {

    private JSONArray hotelArray = null;
    private String jsonText;
    public static String[] score;
    public static String[] title;
    public static String[] star;
    public static String[] ent;
    public static String[] ax;
    public static String[] pageid;

    public HotelParser(String json){
        jsonText = json;
    }

    public void parseHotels() {
        try {
            JSONObject jsonObj = new JSONObject(jsonText.toString());

            hotelArray = jsonObj.getJSONArray("hotel");

            // All six arrays get the JSON array's length, so an empty "hotel" array yields six
            // empty arrays.
            title = new String[hotelArray.length()];
            ent = new String[hotelArray.length()];
            star = new String[hotelArray.length()];
            ax = new String[hotelArray.length()];
            pageid = new String[hotelArray.length()];
            score = new String[hotelArray.length()];

            for(int i = 0; i < hotelArray.length(); i++){
                JSONObject hotelObj = hotelArray.getJSONObject(i);
                title[i] = hotelObj.getString("title");
                ent[i] = hotelObj.getString("entitle");
                score[i] = hotelObj.getString("emtiaz");
                star[i] = hotelObj.getString("star");
                ax[i] = hotelObj.getString("ax");
                pageid[i] = hotelObj.getString("idpage");

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
