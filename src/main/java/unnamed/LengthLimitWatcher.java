/*
 * Text watcher that keeps an editable within a maximum length, as measured by
 * ValueUtils.getWeightedLength. After each change it deletes characters from the end until the
 * text fits. The listener, when set, is then handed the editable whether or not anything was
 * removed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvetra.wwutil.ValueUtils;

public class LengthLimitWatcher implements TextWatcher {

    public interface OnTextTrimmedListener {
        public void onTrimmed(Editable s);
    }

    private int maxLength;
    private OnTextTrimmedListener listener = null;

    public LengthLimitWatcher(int maxLength, OnTextTrimmedListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        Editable editable = s;
        try {
            // Loops because one deletion may not bring the weighted length under the limit. Each
            // pass reads the current text again.
            while (ValueUtils.getWeightedLength(s.toString()) > maxLength) {
                int position = s.toString().length();
                // Takes two chars off the end when isSurrogateChar holds for the last char, otherwise
                // one.
                int offset = ValueUtils.isSurrogateChar(s.toString().charAt(position - 1)) ? 2 : 1;
                // Math.max keeps the start index at 0 when only one char is left but two are to be
                // removed.
                editable = s.delete(Math.max(0, position - offset), position);
            }
            if (listener != null) {
                listener.onTrimmed(editable);
            }
        } catch (Exception e) {

        }
    }
}
