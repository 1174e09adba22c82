/*
 * Reads every line of a Reader into a list, wrapping it in a BufferedReader only when it is not
 * one already.
 */
package me.selsarel.betterfarming.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ReaderUtils {
    public static List<String> readLines(Reader input) throws IOException {
        BufferedReader reader = toBufferedReader(input);
        List<String> list = new ArrayList<>();

        // readLine strips line terminators; empty input gives an empty list, and the reader is not
        // closed.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            list.add(line);
        }

        return list;
    }

    public static BufferedReader toBufferedReader(Reader reader) {
        // An existing BufferedReader is reused, so text it has already buffered is not lost.
        return reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
    }
}
