/*
 * Adds nothing beyond handing charset and mChars to BaseCodec's constructor.
 */
package base64;

public class Base64Codec extends BaseCodec {

    public Base64Codec(String charset, CodecSource mChars) {

        super(charset, mChars);

    }
}
