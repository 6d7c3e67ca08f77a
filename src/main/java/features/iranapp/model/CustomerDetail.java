/*
 * Holds a customer's name, phone number, score and two int balances, with a getter and setter for
 * each; SplashData carries one as its customer field.
 */
package features.iranapp.model;

public class CustomerDetail {

    /**
     * Both balances and the score are plain ints that read as 0 until set, so an unset value and a
     * real zero look the same.
     */
    private int azarpark_balance;
    private int balance;
    private String name;
    private String phone_number;
    private int score;

    public int getAzarpark_balance() {
        return this.azarpark_balance;
    }

    public int getBalance() {
        return this.balance;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public int getScore() {
        return this.score;
    }

    public void setAzarpark_balance(int azarpark_balance) {
        this.azarpark_balance = azarpark_balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
