/*
 * Decides whether the device looks rooted by combining three checks: a build-tag match, a scan of
 * command output for each entry of an environment variable, and an attempt to execute a command.
 * Every string it uses, including log tags and messages, is rebuilt at run time by decodeString
 * from the byte table rather than stored as a literal. isRooted starts from true and reports false
 * only when both earlier checks find nothing and the command attempt throws.
 */
package com.pririra.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class RootCheck {
    /**
     * Each byte is a step used by decodeString; the arguments of a call pick the start position
     * and the first character.
     */
    private static final byte[] encodedStrings = new byte[]{'9', -4, -86, 'N', 20, -14, 17, -9, -5, '&', -24, 5, 0, 16, 0, 12, '(', -28, -12, 18, 11, 3, '\r', 'B', -73, 4, 2, '\n', 17, -6, 'Q', -63, 4, -12, 18, 11, 3, -24, 5, 0, 16, 0, 12, 'L', -63, 4, -12, 18, 11, 3, 'J', -89, 5, 3, -9, -5, '&', -24, 5, 0, 16, 0, 12, '(', -28, -12, 18, 11, 3, '\r', 'B', -61, -14, 17, 2, '\r', 21, -8, -1, -7, 'X', -21, 31, -9, -5, '&', -24, 5, 0, 16, 0, 12, '(', -28, -12, 18, 11, 3, '\r', 'B', -77, 8, 5, 0, 16, 0, 12, 'L', -63, 4, -12, 18, 11, 3, -2, 'X', -8, -58, 'Q', 20, -9, 4, 'L', -57, 11, -15, 11, -64, 0, 9, 6, -64, 'J', -65, 6, 26, 8, 5, -21, 7, 0, -2, 16, 'I', 1, -39, 20, -14, 17, 'C'};
    private static int seed = 59;

    // Rebuilds a string of (length + 1) chars from running differences stored in encodedStrings
    private static String decodeString(int length, int offset, int start) {
        // The result has length + 1 characters, so a length of 0 still produces one character, 120
        // - start, without reading the table.
        int size = length + 1;
        byte[] strBuff = new byte[size];
        int last = size - 1;
        // index must stay inside encodedStrings for all length steps, or the array read throws.
        int index = 139 - offset;
        int value = 120 - start;
        int pos = 0;
        while (true) {
            strBuff[pos] = (byte) value;
            if (pos == last) {
                // The hibyte-0 String constructor maps each byte to a char with a zero high byte,
                // so negative bytes become characters 128 to 255; intern returns a shared
                // instance.
                return new String(strBuff, 0).intern();
            }
            pos++;
            int delta = -encodedStrings[index];
            index++;
            // Each next character is the previous one minus the table byte plus 5.
            value = value + delta + 5;
        }
    }

    public static boolean isRooted() {
        boolean result = true;
        String tags = Build.TAGS;
        String marker = RootCheck.decodeString(encodedStrings[101], encodedStrings[4], encodedStrings[25]);
        PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), new StringBuilder(RootCheck.decodeString(RootCheck.seed >>> 1, 85, RootCheck.seed >>> 1)).append(tags).toString());
        // hasSuBinary runs first; if it returns true the whole block is skipped and the result
        // stays true. A null tag string counts as no match.
        if (!RootCheck.hasSuBinary() && (tags == null || !tags.contains(marker))) {
            try {
                // Only an exception from exec changes the result; a command that starts and then
                // fails still leaves result true.
                Runtime.getRuntime().exec(RootCheck.decodeString(encodedStrings[144], -encodedStrings[2], encodedStrings[11]));
                PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), RootCheck.decodeString(encodedStrings[82], RootCheck.seed - 3, RootCheck.seed >>> 1));
            } catch (Exception e) {
                PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), RootCheck.decodeString(encodedStrings[82] - 1, 132, RootCheck.seed >>> 1));
                result = false;
            }
        }
        return result;
    }

    private static boolean hasSuBinary() {
        boolean found = false;
        try {
            // If the variable is unset, envValue is null, split throws, and the catch below
            // returns false.
            String envValue = System.getenv(RootCheck.decodeString(encodedStrings[21], encodedStrings[21] | 132, encodedStrings[16]));
            String[] entries = envValue.split(RootCheck.decodeString(encodedStrings[12], encodedStrings[12] | 102, RootCheck.seed + 3));
            PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), new StringBuilder(RootCheck.decodeString(encodedStrings[20], encodedStrings[12], encodedStrings[12] | 19)).append(envValue).toString());
            int index = 0;
            while (index < entries.length) {
                String command = new StringBuilder(RootCheck.decodeString(encodedStrings[11], RootCheck.seed & 93, encodedStrings[15])).append(entries[index]).toString();
                // One process is started per entry, and its output is read to the end before
                // moving on to the next entry.
                Process process = Runtime.getRuntime().exec(command);
                BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
                PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), new StringBuilder(RootCheck.decodeString(encodedStrings[12], -encodedStrings[2], RootCheck.seed >>> 1)).append(command).append(RootCheck.decodeString(encodedStrings[12], -encodedStrings[2], RootCheck.seed & 95)).toString());
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        index++;
                        break;
                    }
                    // Lines are skipped unless they start with one of two prefixes.
                    if (!line.startsWith(RootCheck.decodeString(encodedStrings[25], encodedStrings[15], encodedStrings[43] - 1)) && !line.startsWith(RootCheck.decodeString(encodedStrings[25], encodedStrings[101], encodedStrings[101] | 67))) {
                        continue;
                    }
                    PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), new StringBuilder(RootCheck.decodeString(encodedStrings[12], encodedStrings[12] | 132, 110)).append(line).toString());
                    String[] fields = line.split(RootCheck.decodeString(encodedStrings[12], encodedStrings[12] | 102, encodedStrings[80]));
                    if (fields.length > 0) {
                        PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), fields[0]);
                        // The first match returns true at once, leaving any remaining entries
                        // unchecked.
                        if (fields[0].endsWith(RootCheck.decodeString(encodedStrings[12], encodedStrings[12] | 25, encodedStrings[12]))) {
                            PririraLog.e(RootCheck.decodeString(encodedStrings[25], encodedStrings[25], encodedStrings[25] | 25), RootCheck.decodeString(encodedStrings[13], 102, encodedStrings[9]));
                            return true;
                        }
                    }
                }
            }
            return found;
        } catch (Exception e) {
        }
        // Any exception, including from exec or readLine, ends the scan and gives false.
        return found;
    }
}
