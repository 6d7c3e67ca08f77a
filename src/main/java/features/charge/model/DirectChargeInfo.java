/*
 * Serializable pair of an id and an mSISDN string, with accessors that store and return values
 * unchanged.
 */
package features.charge.model;

import java.io.Serializable;

public class DirectChargeInfo implements Serializable
{
    private int id;
    private String mSISDN;

    public int getId()
    {
        return id;
    }

    public String getmSISDN()
    {
        return mSISDN;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setmSISDN(String mSISDN)
    {
        this.mSISDN = mSISDN;
    }
}
