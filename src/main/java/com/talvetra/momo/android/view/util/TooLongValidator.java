/*
 * A TextWatcher that deletes characters from the end of an Editable until
 * BaseTypeUtils.getTextLength is at most maxlen. It then passes the Editable to an optional
 * listener.
 */
package com.talvetra.momo.android.view.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvetra.wwutil.BaseTypeUtils;

public class TooLongValidator implements TextWatcher {
	private int maxlen;
	private TooLongListener listener = null;

	/**
	 * The limit is compared with BaseTypeUtils.getTextLength of the text, not with String.length.
	 */
	public TooLongValidator(int maxBytesLen, TooLongListener listener) {
		this.maxlen = maxBytesLen;
		this.listener = listener;
	}

    @Override
	public void afterTextChanged(Editable s) {
		if(null != s){
		    try{
                Editable newEditable = s;
                // Deleting from s inside afterTextChanged notifies watchers again, so this method
                // re-enters and the nested call sees the shorter text.
                while (BaseTypeUtils.getTextLength(s.toString()) > maxlen) {
                    int len = s.toString().length();
                    //如果删除字符是emoji，则删除两个字符
                    newEditable = s.delete(Math.max(0, len - (BaseTypeUtils.isEmojiCharacter(s.toString().charAt(len - 1)) ? 2 : 1)), len);
                }

                // The listener runs on every change, not only after trimming; Editable.delete
                // returns the same object, so it receives s.
                if (null != listener) {
                    listener.afterTextChanged(newEditable);
                }
            }catch (Exception e){

            }
        }
	}
    @Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	public interface TooLongListener {
		void afterTextChanged(Editable s);
	}
}
