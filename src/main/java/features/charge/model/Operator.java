/*
 * Serializable pair of a name and a list of ChargeItem entries. getData returns the stored list
 * reference itself, so changes made through it affect this object.
 */
package features.charge.model;

import java.io.Serializable;
import java.util.List;

public class Operator implements Serializable
{
    private String name;
    private List<ChargeItem> data;

    public List<ChargeItem> getData()
    {
        return data;
    }

    public String getName()
    {
        return name;
    }

    public void setData(List<ChargeItem> data)
    {
        this.data = data;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
