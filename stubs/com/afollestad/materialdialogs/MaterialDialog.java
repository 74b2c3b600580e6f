// Stand-in for material-dialogs (its support-library dependencies are not served here): the
// Builder calls the app makes, on a plain Dialog holding an EditText and two buttons
// (android.R.id.edit, button1 = positive, button2 = negative).
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MaterialDialog extends Dialog {

    public MaterialDialog(final Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(builder.context);
        input.setId(android.R.id.edit);
        input.setHint(builder.inputHint);
        input.setText(builder.inputPrefill);
        layout.addView(input);
        Button positive = new Button(builder.context);
        positive.setId(android.R.id.button1);
        positive.setText(builder.positiveText);
        positive.setOnClickListener(v -> {
            if (builder.inputCallback != null) {
                builder.inputCallback.onInput(this, input.getText());
            }
            dismiss();
        });
        layout.addView(positive);
        Button negative = new Button(builder.context);
        negative.setId(android.R.id.button2);
        negative.setText(builder.negativeText);
        negative.setOnClickListener(v -> dismiss());
        layout.addView(negative);
        setContentView(layout);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        public final Context context;
        public CharSequence positiveText, negativeText, inputHint, inputPrefill;
        public InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        /**
         * allowEmptyInput is ignored here, so the positive button runs the callback even with
         * empty text; in material-dialogs, false disables the positive button while the input is
         * empty.
         */
        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
