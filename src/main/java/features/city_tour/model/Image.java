/*
 * Serializable holder for one gallery picture: image, image_show and localPath strings, each with
 * a getter and setter and each null by default. Business and MyBusiness keep lists of these, and
 * BusinessActivity passes them to ImagePagerAdapter.
 */
package features.city_tour.model;

import java.io.Serializable;

public class Image implements Serializable {

    private String image;
    private String image_show;
    private String localPath;

    public Image() {
    }

    public String getImage() {
        return image;
    }

    public String getImage_show() {
        return image_show;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_show(String image_show) {
        this.image_show = image_show;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
