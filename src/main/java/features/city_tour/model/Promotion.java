/*
 * Both strings have getters only and stay null until filled. image is a URL, not a loaded picture.
 */
package features.city_tour.model;

/**
 * A business's special offer: its title and the URL of its image.
 */
public class Promotion {

    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
