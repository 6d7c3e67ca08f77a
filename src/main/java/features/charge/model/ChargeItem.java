/*
 * Both ints read 0 until filled, and nothing can change them afterwards because the class has no
 * setters.
 */
package features.charge.model;

import java.io.Serializable;

/**
 * One amount an operator sells: its id (sent to buy it) and its value in toman. Serializable,
 * since it travels inside Operator in a fragment's arguments.
 */
public class ChargeItem implements Serializable
{
    private int id, value;

    public int getId()
    {
        return id;
    }

    public int getValue()
    {
        return value;
    }
}
