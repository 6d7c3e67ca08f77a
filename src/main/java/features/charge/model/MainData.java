/*
 * Groups three Operator entries under the fixed fields irancell, hamrahaval and rightell, each
 * with plain accessors. Unlike the other models here it does not implement Serializable.
 */
package features.charge.model;

public class MainData
{
    private Operator irancell, hamrahaval, rightell;

    public Operator getHamrahaval()
    {
        return hamrahaval;
    }

    public Operator getIrancell()
    {
        return irancell;
    }

    public Operator getRightell()
    {
        return rightell;
    }

    public void setHamrahaval(Operator hamrahaval)
    {
        this.hamrahaval = hamrahaval;
    }

    public void setIrancell(Operator irancell)
    {
        this.irancell = irancell;
    }

    public void setRightell(Operator rightell)
    {
        this.rightell = rightell;
    }
}
