package base64;

/**
 * Abstraction used to contain sets of constants needed to support 
 * Base64 variants.
 */
public final class Base64Constants
{
    /**
     * Basic MIME alphabet with '=' padding; lines are limited to 76 characters.
     */
    public final static Base64Alphabet MIME = new Base64Alphabet("MIME",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/",
            true, '=', 76);

    /**
     * It has the same tables and padding as MIME, with no practical line limit.
     */
    public final static Base64Alphabet MIME_NO_LINEFEEDS = new Base64Alphabet(MIME, "MIME-NO-LINEFEEDS", Integer.MAX_VALUE);

    static {
        new Base64Alphabet(MIME, "PEM", true, '=', 64);

        // URL and filename safe variant: uses '-' (minus) and '_' (underscore) as special chars
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        final StringBuilder sb = new StringBuilder(chars);
        // '+' and '/' each appear once in the standard set, so indexOf finds the single position
        // to replace.
        sb.setCharAt(sb.indexOf("+"), '-');
        sb.setCharAt(sb.indexOf("/"), '_');
        // The URL variant has no padding, so its '\0' pad character is never written to the decode
        // table.
        final String base64url = sb.toString();
        new Base64Alphabet("MODIFIED-FOR-URL",
                base64url, false, '\0', Integer.MAX_VALUE);
    }
    
    /*
    /**********************************************************
    /* Access to commonly needed variants
    /**********************************************************
     */

    /**
     * Shared base variation Mime alphabet without linefeeds.
     */
    public static Base64Alphabet getMimeNoLinefeeds() { return MIME_NO_LINEFEEDS; }
}
