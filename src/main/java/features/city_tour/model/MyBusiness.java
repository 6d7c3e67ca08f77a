/*
 * Data holder with a subset of the fields in Business: category_id, images, name, text, contact
 * handles, opening times and coordinates, each with a getter and setter. It has no id, area,
 * owner, comment or view fields and, unlike Business, is not Serializable.
 */
package features.city_tour.model;

import java.util.List;

public class MyBusiness {

    /**
     * Defaults to 0 until set; nothing here ties it to a known category.
     */
    private int category_id;
    /**
     * List of Image objects, stored by reference as given and null until set.
     */
    private List<Image> images;
    private String instagram;
    /**
     * Coordinates default to 0.0, so an unset location reads as 0.0, 0.0 rather than as missing.
     */
    private double lat;
    private double lng;
    private String name;
    /**
     * Opening times are free strings with no format check.
     */
    private String open_from;
    private String open_to;
    private String phone_number;
    private String telegram;
    private String text;

    public MyBusiness() {
    }

    public int getCategory_id() {
        return category_id;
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

    public String getPhone_number() {
        return phone_number;
    }

    public String getTelegram() {
        return telegram;
    }

    public String getText() {
        return text;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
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

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setTelegram(String telegram) {
        this.telegram = telegram;
    }

    public void setText(String text) {
        this.text = text;
    }
}
