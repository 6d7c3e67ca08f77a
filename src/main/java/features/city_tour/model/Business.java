/*
 * Serializable data holder for one business as returned by the remote API, with plain fields,
 * matching getters and setters, and no logic. BusinessActivity reads it to fill its detail screen,
 * its links and its two comment tabs, and passes the comments list and the is_mine flag to
 * CommentsFragment. Every field is null, 0, 0.0 or false until a setter or the deserializer fills
 * it.
 */
package features.city_tour.model;

import java.io.Serializable;
import java.util.List;

public class Business implements Serializable {

    private String area;
    private int area_id;
    private int category_id;
    private String category_name;
    /**
     * Nested Comment objects; BusinessActivity shows their count in a tab title and treats null as
     * zero.
     */
    private List<Comment> comments;
    private int customer_Id;
    /**
     * Loaded by Glide as the small header icon in BusinessActivity.
     */
    private String icon;
    private int id;
    private String image;
    private String image_show;
    /**
     * Gallery entries. getImages hands out this same list, so the Collections.reverse call in
     * BusinessActivity reorders the stored list in place.
     */
    private List<Image> images;
    /**
     * Instagram and telegram are handles appended to a profile URL; an empty string hides the
     * matching button, and when both are empty the whole social row is hidden.
     */
    private String instagram;
    /**
     * Latitude and longitude are joined as "lat,lng" into a map directions URL in
     * BusinessActivity.
     */
    private double lat;
    private double lng;
    private String name;
    /**
     * Opening and closing times are shown only when both are non-null and non-empty; otherwise the
     * hours text keeps its layout default.
     */
    private String open_from;
    private String open_to;
    private int parent_id;
    private String parent_name;
    private String phone_number;
    private String telegram;
    private String text;
    private int view;
    /**
     * Passed to CommentsFragment together with the comments; the getter keeps the is prefix, so it
     * reads isIs_mine.
     */
    private boolean is_mine;

    public Business() {
    }

    public String getArea() {
        return area;
    }

    public int getArea_id() {
        return area_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public int getCustomer_Id() {
        return customer_Id;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_show() {
        return image_show;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getInstagram() {
        return instagram;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getOpen_from() {
        return open_from;
    }

    public String getOpen_to() {
        return open_to;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getTelegram() {
        return telegram;
    }

    public String getText() {
        return text;
    }

    public int getView() {
        return view;
    }

    public boolean isIs_mine() {
        return is_mine;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCustomer_Id(int customer_Id) {
        this.customer_Id = customer_Id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_show(String image_show) {
        this.image_show = image_show;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setIs_mine(boolean is_mine) {
        this.is_mine = is_mine;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_from(String open_from) {
        this.open_from = open_from;
    }

    public void setOpen_to(String open_to) {
        this.open_to = open_to;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setTelegram(String telegram) {
        this.telegram = telegram;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setView(int view) {
        this.view = view;
    }
}
