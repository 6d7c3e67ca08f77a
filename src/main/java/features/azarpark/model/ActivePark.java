/*
 * Pairs a Car with an int park id; both are plain fields that are only set and read through their
 * matching accessors.
 */
package features.azarpark.model;

public class ActivePark {
    private Car car;
    private int park_id;

    public Car getCar() {
        return car;
    }

    public int getPark_id() {
        return park_id;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public void setPark_id(int park_id) {
        this.park_id = park_id;
    }
}
