package unnamed;

public class SwapCharsCipher implements StringCipher{

    @Override
    public String cipher(String src) {
        // obtain character array
        char[] temp = src.toCharArray();

        int n = temp.length;

        // overwrite the third and the third-to-last characters
        temp[2] = 'Q';
        temp[n-3] = 'e';

        // return String using character array
        return new String(temp);
    }
}
