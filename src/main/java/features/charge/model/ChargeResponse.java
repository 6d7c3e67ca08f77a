/*
 * Serializable result of a charge request: status, balance, score, a url and a nested ChargeInfo,
 * each exposed through a plain getter and setter with no checks.
 */
package features.charge.model;

import java.io.Serializable;

public class ChargeResponse implements Serializable
{
    private int status, balance, score;
    private String url;
    /**
     * Null until setCharge_info is called; getCharge_info returns it unchanged.
     */
    private ChargeInfo charge_info;

    public int getBalance()
    {
        return balance;
    }

    public ChargeInfo getCharge_info()
    {
        return charge_info;
    }

    public int getScore()
    {
        return score;
    }

    public int getStatus()
    {
        return status;
    }

    public String getUrl()
    {
        return url;
    }

    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    public void setCharge_info(ChargeInfo charge_info)
    {
        this.charge_info = charge_info;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
