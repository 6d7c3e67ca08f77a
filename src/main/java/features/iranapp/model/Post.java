/*
 * Holds five strings for a post (title, sub_body, pic, url and created_at), each with a getter and
 * setter and no checks on the values.
 */
package features.iranapp.model;

public class Post {

    /**
     * created_at stays a raw String; nothing here parses or compares it as a date.
     */
    private String created_at;
    private String pic;
    private String sub_body;
    private String title;
    private String url;

    public String getCreated_at() {
        return this.created_at;
    }

    public String getPic() {
        return this.pic;
    }

    public String getSub_body() {
        return this.sub_body;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSub_body(String sub_body) {
        this.sub_body = sub_body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
