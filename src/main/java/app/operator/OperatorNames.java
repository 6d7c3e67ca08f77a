/*
 * Maps operator codes 10, 11 and 12 to fixed Persian display names; any other code returns null.
 */
package app.operator;

public class OperatorNames {

    public static String operatorName(int operatorCode) {
        switch (operatorCode) {
            case 10:
                return "ایرانسل";
            case 11:
                return "همراه اول";
            case 12:
                return "رایتل";
            default:
                return null;
        }
    }
}
