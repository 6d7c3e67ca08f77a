/*
 * Maps an operator code to its Persian display name, returning null for any code other than 10 or
 * 11.
 */
package app.carrier;

/**
 * Persian operator names for each operator code.
 * - 10 → ایرانسل
 * - 11 → همراه اول
 */
public class CarrierNames {
    public static String carrierName(int code) {
        switch (code) {
            case 10: return "ایرانسل";
            case 11: return "همراه اول";
            default: return null;
        }
    }
}
