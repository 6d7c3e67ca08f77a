/*
 * Holds the chk flag that ActivationActivity reads to accept or reject an entered code.
 */
package features.iranapp.model;

public class CheckCodeResponse {

    private boolean chk;

    public boolean isChk() {
        return this.chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }
}
