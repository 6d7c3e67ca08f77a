/*
 * Holds two plain strings with getters only. Either one is null if it was never filled.
 */
package features.city_tour.model;

/**
 * The server's answer to an image upload: the stored file's name and the URL that shows it.
 */
public class UploadResponse {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
