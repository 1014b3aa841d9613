/*
 * Response type with no fields of its own, so Gson fills only what ApiResult declares; its private
 * decoder XORs indices 0 to 2 of each group of four characters with fixed keys and inverts the
 * fourth.
 */
package com.elreno.Model;

import com.elreno.ApiResult;

public class CheckInfo extends ApiResult {
    // Character-wise XOR decoder; every fourth character is bit-inverted instead.
    private static String decode(String str) {
        StringBuilder str2 = new StringBuilder();
        char[] charToArray = str.toCharArray();
        for (int i = 0; i < charToArray.length; i++) {
            if (i % 4 == 0) {
                str2.append((char) (charToArray[i] ^ 316648));
            } else if (i % 4 == 1) {
                str2.append((char) (charToArray[i] ^ 1507001506));
            } else if (i % 4 == 2) {
                str2.append((char) (charToArray[i] ^ -1601380331));
            } else {
                str2.append((char) ~charToArray[i]);
            }
        }
        return str2.toString();
    }
}
