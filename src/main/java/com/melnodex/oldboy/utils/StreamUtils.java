/*
 * Reads an InputStream into a String with the platform default charset, closing the stream
 * afterwards unless isClose is false; the one-argument form always closes.
 */
package com.melnodex.oldboy.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    public static String readStream(InputStream inputStream) {
        return readStream(inputStream, true);
    }

    public static String readStream(InputStream inputStream, boolean isClose) {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine drops line terminators, so "a\nb" becomes "ab"; a read error ends the loop
            // and returns what was read so far.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isClose) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
