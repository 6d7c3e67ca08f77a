/*
 * Keeps a city name String, an int default_city, a name, a count and a total_time, each written by
 * its setter and returned unchanged by its getter.
 */
package features.azarpark.model;

public class Profile {
    private String city;
    private int count;
    /**
     * default_city is an int while city is a String, and nothing here keeps the two consistent.
     */
    private int default_city;
    private String name;
    private int total_time;

    public String getCity() {
        return city;
    }

    public int getCount() {
        return count;
    }

    public int getDefault_city() {
        return default_city;
    }

    public String getName() {
        return name;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDefault_city(int default_city) {
        this.default_city = default_city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }
}
