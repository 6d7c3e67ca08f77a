/*
 * Holds eight float values whose names parallel fields of MyBusiness: name, text, phone_number,
 * instagram, telegram, one location for its lat and lng, and image1 and image2 for slots in its
 * images. It has only a no-argument constructor and plain accessors, so every value is 0.0f until
 * set.
 */
package features.city_tour.model;

public class ProgressPoints {

    /**
     * Two separate values rather than a list, so exactly two image slots are represented.
     */
    private float image1;
    private float image2;
    private float instagram;
    private float location;
    private float name;
    private float phone_number;
    private float telegram;
    private float text;

    public ProgressPoints() {
    }

    public float getImage1() {
        return image1;
    }

    public float getImage2() {
        return image2;
    }

    public float getInstagram() {
        return instagram;
    }

    public float getLocation() {
        return location;
    }

    public float getName() {
        return name;
    }

    public float getPhone_number() {
        return phone_number;
    }

    public float getTelegram() {
        return telegram;
    }

    public float getText() {
        return text;
    }

    public void setImage1(float image1) {
        this.image1 = image1;
    }

    public void setImage2(float image2) {
        this.image2 = image2;
    }

    public void setInstagram(float instagram) {
        this.instagram = instagram;
    }

    public void setLocation(float location) {
        this.location = location;
    }

    public void setName(float name) {
        this.name = name;
    }

    public void setPhone_number(float phone_number) {
        this.phone_number = phone_number;
    }

    public void setTelegram(float telegram) {
        this.telegram = telegram;
    }

    public void setText(float text) {
        this.text = text;
    }
}
