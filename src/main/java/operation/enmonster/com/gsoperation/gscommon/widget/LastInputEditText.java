/*
 * An EditText that watches its own text. After setToastFilter it removes every match of a pattern,
 * trims the result and shows a toast. When a maximum length of at least 1 is set, it cuts longer
 * text down to that length. A one-shot setEndFocus flag moves a collapsed cursor to the end of
 * non-empty text on the next selection change.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;

public class LastInputEditText extends EditText implements TextWatcher {

	private boolean bToastMsg = false;
	private String strToastMsg = "";
	private Pattern tPattern = null;
	private String tipTitle = "";
	private boolean setEndFocus = false;
	/**
	 * The default of -1 disables the truncation in onTextChanged.
	 */
	private int maxLen = -1;

	public LastInputEditText(Context context) {
		super(context);
		initDefault();
	}

	public LastInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefault();
	}

	public LastInputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefault();
	}

	public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initDefault();
	}

	public void initDefault() {
		// Every constructor calls this, so the view is always its own TextWatcher.
		addTextChangedListener(this);
	}

	public void setFilter(int len, InputFilter filter) {
		maxLen = len;
		// Replaces any existing filters with the given one plus a LengthFilter, so input is capped
		// before onTextChanged sees it.
		setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(len), });
	}

	public void setFilter(int len, String tt, InputFilter filter) {
		maxLen = len;
		this.tipTitle = tt;
		// This overload adds no LengthFilter, so the length cap comes only from the maxLen
		// truncation in onTextChanged.
		if (!CheckUtil.isEmpty(filter)) {
			setFilters(new InputFilter[] { filter, });
		}
	}

	public void setToastFilter(int len, String tt, String toast, Pattern pat) {
		this.maxLen = len;
		this.tipTitle = tt;
		this.strToastMsg = toast;
		this.bToastMsg = true;
		this.tPattern = pat;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		int strlen = getTextLength();
		// Fires once: when the cursor is a single point before the end of non-empty text, it moves
		// to the end and the flag is cleared.
		if (setEndFocus && (selStart == selEnd) && (strlen != 0) && (strlen != selStart)) {
			setEndFocus = false;
			setSelection(getText().length());
		}
	}

	public int getTextLength() {
		return getText().toString().length();
	}

	public boolean isSetEndFocus() {
		return this.setEndFocus;
	}

	public void setSetEndFocus(boolean endFocus) {
		this.setEndFocus = endFocus;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (bToastMsg) {
			Matcher m = tPattern.matcher(s.toString());
			String repl = m.replaceAll("").trim();
			// If stripping changed anything, setText re-enters this method with the cleaned text,
			// and that call runs the length check; this pass returns early. Example: with a
			// pattern matching digits, "ab1c " becomes "abc".
			if (!repl.equals(s.toString())) {
				setText(repl);
				setSelection(getText().length());
				ToastUtils.showMsg(tipTitle + strToastMsg);
				return;
			}
		}
		
		if (maxLen >= 1) {
			// Example: with maxLen 5, "abcdefg" becomes "abcde" with the cursor at 5. The setText
			// call re-enters this method, which then finds the length in range.
			if (s.length() > maxLen) {
				setText(s.toString().substring(0, maxLen));
				setSelection(maxLen);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
