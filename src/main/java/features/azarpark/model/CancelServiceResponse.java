/*
 * Holds one integer with a getter only, so nothing in the app changes it once it is filled. It
 * reads 0 until then.
 */
package features.azarpark.model;

/** The parking credit after a service order is cancelled. */
public class CancelServiceResponse {
    private int credit;

    public int getCredit() {
        return credit;
    }
}
