package operation.enmonster.com.gsoperation.gscommon.widget.WheelOption;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * Options picker that also reports each pick in the first column as it happens, so a screen can
 * load that entry's second-column list (province -> cities) while the picker stays open.
 * While isScrolling is false (a screen is still loading the last pick's list) first-column
 * picks are not reported.
 */
public class GsOptionsPickerView<T> extends OptionsPickerView<T> {

    public static boolean isScrolling = true;

    private final OnItemSelectedListener onItemSelectedListener;

    public static class Builder extends OptionsPickerView.Builder {
        private final OnItemSelectedListener onItemSelectedListener;

        public Builder(Context context, OnOptionsSelectListener listener, OnItemSelectedListener onItemSelectedListener) {
            super(context, listener);
            this.onItemSelectedListener = onItemSelectedListener;
        }

        @Override
        public Builder setCancelColor(int cancelColor) {
            super.setCancelColor(cancelColor);
            return this;
        }

        @Override
        public Builder setSubmitColor(int submitColor) {
            super.setSubmitColor(submitColor);
            return this;
        }

        @Override
        public Builder setTitleSize(int titleSize) {
            super.setTitleSize(titleSize);
            return this;
        }

        @Override
        public Builder setContentTextSize(int contentTextSize) {
            super.setContentTextSize(contentTextSize);
            return this;
        }

        @Override
        public Builder setTitleText(String titleText) {
            super.setTitleText(titleText);
            return this;
        }

        @Override
        public GsOptionsPickerView build() {
            return new GsOptionsPickerView(this);
        }
    }

    private GsOptionsPickerView(Builder builder) {
        super(builder);
        onItemSelectedListener = builder.onItemSelectedListener;
    }

    @Override
    protected void onOption1Selected(int index) {
        if (isScrolling && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }
}
