/*
 * Plain holder of one hotel archive entry, where every field is a String set and read through its
 * accessor pair. HotelAdapter shows each field in a row, with getId shown as the title.
 */
package hotel.safarayabi.hotelarchive;

public class HotelItem {

    private String subtitle;
    private String star;
    private String id;
    private String score;
    private String address;
    private String date;
    /**
     * Like and dislike counts are kept as text. HotelAdapter parses them with Integer.parseInt and
     * adds one, so they must hold decimal integers, and it never writes a new count back.
     */
    private String likeCount;
    private String dislikeCount;



    public String getId() {
        return id;
    }

    public void setId(String desc) {
        this.id = desc;
    }
    public String getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(String number) {
        this.dislikeCount = number;
    }
    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String number) {
        this.likeCount = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String desc) {
        this.date = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String desc) {
        this.address = desc;
    }



    public String getStar() {
        return star;
    }

    public void setStar(String desc) {
        this.star = desc;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String desc) {
        this.subtitle = desc;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String desc) {
        this.score = desc;
    }


}
