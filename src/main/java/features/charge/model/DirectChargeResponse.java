/*
 * Carries the same status, balance, score and url fields as ChargeResponse, but its charge_info is
 * a DirectChargeInfo rather than a ChargeInfo. Accessors store and return values without checks.
 */
package features.charge.model;

import java.io.Serializable;

public class DirectChargeResponse implements Serializable
{
    private int status, balance, score;
    private String url;
    /**
     * Null until setCharge_info is called.
     */
    private DirectChargeInfo charge_info;

    public int getBalance()
    {
        return balance;
    }

    public DirectChargeInfo getCharge_info()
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

    public void setCharge_info(DirectChargeInfo charge_info)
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
