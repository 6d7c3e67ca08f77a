/*
 * Serializable holder for one purchased charge: id, price, pin, expiry date, time, operator and
 * response status, each with a plain getter and setter. Being Serializable lets it travel as an
 * intent extra, as ChargeResultActivity does with the CHARGE extra.
 */
package features.charge.model;

import java.io.Serializable;

public class ChargeInfo implements Serializable
{
    private int id, price;
    /**
     * All kept as plain strings with no parsing of dates or times; response_status keeps its
     * underscore in the accessor names.
     */
    private String pin, expDate, time, operator, response_status;

    public String getExpDate()
    {
        return expDate;
    }

    public int getId()
    {
        return id;
    }

    public String getOperator()
    {
        return operator;
    }

    public String getPin()
    {
        return pin;
    }

    public int getPrice()
    {
        return price;
    }

    public String getResponse_status()
    {
        return response_status;
    }

    public String getTime()
    {
        return time;
    }

    public void setExpDate(String expDate)
    {
        this.expDate = expDate;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public void setResponse_status(String response_status)
    {
        this.response_status = response_status;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}
