/*
 * Mutable entry that pairs a title with a float point value and a done flag; it has no no-argument
 * constructor, so each instance is built with all three values.
 */
package features.city_tour.model;

public class ProgressItem {

    private String title;
    private float point;
    private boolean isDone;

    public ProgressItem(String title, float point, boolean isDone) {
        this.title = title;
        this.point = point;
        this.isDone = isDone;
    }

    public float getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDone() {
        return isDone;
    }

    /**
     * Setter for isDone, named setDone to match the isDone() getter.
     */
    public void setDone(boolean done) {
        isDone = done;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
