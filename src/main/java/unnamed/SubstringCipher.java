/*
 * Keeps all but the last ten characters, so 20 characters become 10; an input under 17 characters
 * throws.
 */
package unnamed;

public class SubstringCipher implements StringCipher {

    @Override
    public String cipher(String src) {
        int trimedLen = 7;
        int trimedTailLen = 10;
        String body = src.substring( 0, trimedLen );
        String left = "";
        String tail = src.substring( trimedLen, src.length()- trimedTailLen );
        return body.concat(left).concat(tail);
    }
}
