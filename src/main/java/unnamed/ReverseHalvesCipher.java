/*
 * Moves the first half behind the second; with an odd length the longer part leads, e.g. "abcde"
 * gives "cdeab".
 */
package unnamed;

public class ReverseHalvesCipher implements StringCipher{

    @Override
    public String cipher(String src) {
        int len = src.length();
        int half = len / 2;
        String end = src.substring(half, len);
        String start = src.substring(0, half);

        return end.concat(start);
    }
}
