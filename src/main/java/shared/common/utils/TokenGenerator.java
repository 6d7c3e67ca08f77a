/*
 * Builds a token string from the estimated server time. A fixed Base64 string is decoded and split
 * into a list of prefixes and a list of numbers. The token joins a random prefix, the time in
 * seconds and an encoded derived number, and the result is then Base64-encoded again a set number
 * of times. One instance is kept per process, bound to the context of the first getInstance call.
 */
package shared.common.utils;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class TokenGenerator {
    private static TokenGenerator instance;
    private Context context;
    private Random random;

    private TokenGenerator(Context context) {
        this.context = context;
        random = new Random();
    }

    private String decodeBase64(String str) {
        try {
            byte[] data = Base64.decode(str.getBytes("UTF-8"), Base64.NO_WRAP);
            // new String(data) decodes the bytes with the platform default charset.
            return new String(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static TokenGenerator getInstance(Context context) {
        if (instance == null)
            instance = new TokenGenerator(context);
        return instance;
    }
    private String encodeBase64(String str) {
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    public String generateToken() {
        // The no-name constructor reads the default preferences file, not one of the named stores.
        SharedPrefs prefs = new SharedPrefs(context);
        // p = prefixes
        String[] p_and_rounds = decodeBase64("MTJhNjUzZWQxMSwxNDkzOTNhMjA5LDMyYTA5MmFlMzMsZTMyMWVhM2ExZSwjMiw0LDE1MQ==").split("#");
        String[] p = p_and_rounds[0].split(",");
        String[] rounds = p_and_rounds[1].split(",");
        // Adds the stored server time to the time elapsed since the stored local time, then
        // converts to seconds. When neither key is stored, both read as 0 and the result is the
        // local time in seconds.
        long time = (System.currentTimeMillis() - prefs.getLong("LOCAL_TIME", 0L) + prefs.getLong("SERVER_TIME", 0L)) / 1000;
        // The cast to int applies to time before the % 10000. Example: if time % 10000 is 123, x
        // equals rounds[2] plus 123 times rounds[1].
        int x = Integer.parseInt(rounds[2]) + ((int) time % 10000) * Integer.parseInt(rounds[1]);
        String token = p[random.nextInt(p.length)] + time + encodeBase64(String.valueOf(x));
        // rounds[0] gives the number of extra Base64 passes over the whole token.
        for (int i = 0; i < Integer.parseInt(rounds[0]); i++) {
            token = encodeBase64(token);
        }
        return token;
    }
}
