package base64;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Defines the set of characters to be used in the Base64 variant in effect.
 */
public final class Base64Alphabet implements Serializable
{
    /**
     * Symbolic name of this alphabet.
     */
    final String name;
    
    /**
     * Does this variant use padding? That is, should "remainder" sequences
     * be padded to complete a full 4-character quant.
     */
    private final boolean usePadding;

    /**
     * If padding is used, character to use.
     */
    private final char padChar;
    
    /**
     * Maximum encoded line length. Variants without line breaks pass Integer.MAX_VALUE.
     */
    private final int lineLength;

    /*
    /**********************************************************
    /* Encoding/decoding tables                                                 
    /**********************************************************
     */
    
    /**
     * Decoding table used to convert Base64 character codes into 6-bit
     * codes (in 0 - 63 range, inclusive), -2 for the padding character,
     * or -1 for "not a valid Base64 character".
     */
    private final int[] decodeTable = new int[128];

    /**
     * Encoding table used to convert 6-bit values into an encoded character.
     */
    private final char[] encodeTable = new char[64];

    /**
     * The byte form of encodeTable, filled with the same characters cast to byte.
     */
    private final byte[] encodeBytes = new byte[64];
    
    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public Base64Alphabet(String name, String base,
            boolean usesPadding, char padChar, int maxLineLength)
    {
        this.name = name;
        usePadding = usesPadding;
        this.padChar = padChar;
        lineLength = maxLineLength;
        int len = base.length();
        // Anything other than 64 characters is rejected before any table is filled.
        if (len != 64) {
            throw new IllegalArgumentException("Base64Alphabet length must be exactly 64 (was "+len+")");
        }
        
        // Copy the alphabet into the encoding table
        base.getChars(0, len, encodeTable, 0);
        
        // Every code starts as -1, so any character not in the alphabet decodes as invalid.
        Arrays.fill(decodeTable, -1);
        for (int i = 0; i < len; ++i) {
            char c = encodeTable[i];
            encodeBytes[i] = (byte) c;
            // Each character must be below 128 or this index throws. If a character repeats, its
            // later position wins.
            decodeTable[c] = i;
        }
        // The padding character decodes to -2
        if (usesPadding) {
            // The padding character must also be below 128. If it is also in the alphabet, -2
            // replaces that entry.
            decodeTable[padChar] = -2;
        }
    }
    
    /*
    /**********************************************************
    /* Helper methods, conversion
    /**********************************************************
     */

    // Methods for encoding full groups of three bytes.
    
    public int encodeTriplet(int triplet, byte[] output, int outPtr)
    {
        // First quad byte
        output[outPtr++] = (byte) encodeTable[(triplet >> 18) & 0x3F];
        // triplet holds three bytes in its low 24 bits, highest bits first. For example, 0x4D616E
        // splits into 19, 22, 5, 46 and gives "TWFu". The caller needs four free slots.
        output[outPtr++] = (byte) encodeTable[(triplet >> 12) & 0x3F];
        output[outPtr++] = (byte) encodeTable[(triplet >> 6) & 0x3F];
        output[outPtr++] = (byte) encodeTable[triplet & 0x3F];
        return outPtr;
    }

    public int encodeTripletChars(int triplet, char[] output, int outPtr)
    {
        // First quad byte
        output[outPtr++] = encodeTable[(triplet >> 18) & 0x3F];
        output[outPtr++] = encodeTable[(triplet >> 12) & 0x3F];
        output[outPtr++] = encodeTable[(triplet >> 6) & 0x3F];
        output[outPtr++] = encodeTable[triplet & 0x3F];
        return outPtr;
    }

    //Methods for encoding remainder sequences, less than full 3 byte quanta.
    public int encodeRemainder(int bits, int outputLen,
                                   byte[] output, int pointer)
    {
        // Handling of odd quad is bit tricky wrt padding:
        output[pointer++] = (byte) encodeTable[(bits >> 18) & 0x3F];
        // bits holds one or two bytes left-aligned in 24 bits, and outputLen is that byte count.
        // One byte 0x4D gives "TQ==" with padding and "TQ" without.
        output[pointer++] = (byte) encodeTable[(bits >> 12) & 0x3F];
        if (usePadding) {
            byte pb = (byte) padChar;
            output[pointer++] = (outputLen == 2) ?
                    (byte) encodeTable[(bits >> 6) & 0x3F] : pb;
            output[pointer++] = pb;
        } else if (outputLen == 2) {
            output[pointer++] = (byte) encodeTable[(bits >> 6) & 0x3F];
        }
        return pointer;
    }
    
    public int encodeRemainderChars(int bits, int outputLen,
        char[] output, int pointer)
    {
        // Handling of odd quad is bit tricky wrt padding:
        output[pointer++] = encodeTable[(bits >> 18) & 0x3F];
        output[pointer++] = encodeTable[(bits >> 12) & 0x3F];
        
        if (usePadding) {
            output[pointer++] = (outputLen == 2) ?
                    encodeTable[(bits >> 6) & 0x3F] : padChar;
            output[pointer++] = padChar;
        } else if (outputLen == 2) {
            output[pointer++] = encodeTable[(bits >> 6) & 0x3F];
        }
        return pointer;
    }

    /*
    /**********************************************************
    /* Helper methods, misc functionality
    /**********************************************************
     */

    public int getLineLength() { return lineLength; }
    
    /*
    /**********************************************************
    /* Overridden standard methods
    /**********************************************************
     */

    /**
     * Also need to override hashCode() to keep in line with equals()
     */
    @Override
    public int hashCode() {
        return name.hashCode();
    }
    
    @Override
    public String toString() { return name;}

    /**
     * The copy keeps the padding settings of base and changes only the name and the line length.
     */
    public Base64Alphabet(Base64Alphabet base, String name, int maxLineLength) {
        this(base, name, base.usePadding, base.padChar, maxLineLength);
    }
    
    public Base64Alphabet(Base64Alphabet base, String name,
            boolean usesPadding, char paddingChar, int maxLineLength)
    {
        this.name = name;
        // The tables are copied into this instance's own arrays, not shared with base.
        System.arraycopy(base.encodeBytes, 0, encodeBytes, 0, base.encodeBytes.length);
        System.arraycopy(base.encodeTable, 0, encodeTable, 0, base.encodeTable.length);
        System.arraycopy(base.decodeTable, 0, decodeTable, 0, base.decodeTable.length);
        usePadding = usesPadding;
        padChar = paddingChar;
        lineLength = maxLineLength;
    }
    /**
     * Also need to override hashCode(), equals() to keep in line with each other
     */
    @Override
    public boolean equals(Object o) {
        // Equality is by identity, so two alphabets with the same name are still unequal. Equal
        // objects always have equal hashCode.
        return (o == this);
    }

}
