/*
 * Holds one string, sms_no, behind a plain getter and setter.
 */
package features.iranapp.model;

public class ForgetPasswordResponse {

    private String sms_no;

    public String getSms_no() {
        return this.sms_no;
    }

    public void setSms_no(String sms_no) {
        this.sms_no = sms_no;
    }
}
