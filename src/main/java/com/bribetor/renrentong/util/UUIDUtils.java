/*
 * Produces a random hex identifier from a random UUID mixed with the nanosecond clock.
 * getBinaryString turns the UUID's 32 hex digits into 128 bits of text. getUUID cuts those bits
 * into 16 bytes, multiplies the bytes together, subtracts System.nanoTime, then prints and returns
 * the result in hex.
 */
package com.bribetor.renrentong.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UUIDUtils {
    public static String getUUID() {
        String str = getBinaryString();
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < str.length() / 8; i++) {
            // Each slice is eight bits, so values run from 0 to 255; for example "00001111" gives
            // 15.
            String s = str.substring(i * 8, (i + 1) * 8);
            BigInteger r = new BigInteger(s, 2);
            list.add(r.intValue());
        }
        long temp = 1;
        for (int i = 0; i < list.size(); i++) {
            // Zero bytes count as 1 so that a single zero does not wipe out the product. Sixteen
            // factors of up to 255 overflow long and wrap around.
            temp *= list.get(i) == 0 ? 1 : list.get(i);
        }
        long currentTime = System.nanoTime();
        long uumm = temp - currentTime;
        // A negative difference prints as sixteen hex digits of its two's complement.
        String hexString = Long.toHexString(uumm);
        System.out.println("uuid:" + hexString);
        return hexString;
    }

    private static String getBinaryString() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString().replaceAll("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String s = String.valueOf(str.charAt(i));
            int dec;
            // UUID.toString uses lowercase hex, so these six branches plus parseInt for digits
            // cover every character.
            if (s.equals("a")) {
                dec = 10;
            } else if (s.equals("b")) {
                dec = 11;
            } else if (s.equals("c")) {
                dec = 12;
            } else if (s.equals("d")) {
                dec = 13;
            } else if (s.equals("e")) {
                dec = 14;
            } else if (s.equals("f")) {
                dec = 15;
            } else {
                dec = Integer.parseInt(s);
            }
            String sss = Integer.toBinaryString(dec);
            // Left-pads each digit to four bits so every digit has a fixed width and the later
            // 8-bit slices line up with byte boundaries; for example 5 gives "101" and becomes
            // "0101".
            if (sss.length() < 4) {
                int lenth = 4 - sss.length();
                String zero = "";
                switch (lenth) {
                    case 1:
                        zero = "0";
                        break;
                    case 2:
                        zero = "00";
                        break;
                    case 3:
                        zero = "000";
                        break;
                    default:
                        break;
                }
                sss = zero + sss;
            }
            sb.append(sss);
        }
        return sb.toString();
    }
}
