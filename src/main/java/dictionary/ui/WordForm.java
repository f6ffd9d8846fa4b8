package dictionary.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import controls.IconButton2;
import controls.IconSymbol;

import languages.Language;

import utils.Colors;
import utils.Dimens;
import utils.Strings;

/**
 * The form of a phrase: its category, its text in the learner's language and in the language
 * learnt, each with its flag, and the save button (and cancel, when editing).
 */
public class WordForm extends LinearLayout {

    public interface Listener {
        void onFieldFocus(TextView textView);

        void onSave();

        void onCancel();
    }

    public final CategorySpinner categorySpinner;
    public final EditText sourceInput;
    public final EditText targetInput;
    public final ImageView sourceFlag;
    public final ImageView targetFlag;
    public final String sourceLanguageCode;
    public final String targetLanguageCode;

    public WordForm(Context context, boolean editMode, Listener listener) {
        super(context);
        setOrientation(VERTICAL);
        int pad = Dimens.toPixels(context, 10);
        setPadding(pad, pad, pad, pad);
        Language source = BaseActivity.getSettings().getFirstLanguage();
        Language target = BaseActivity.getSettings().getSecondLanguage();
        this.sourceLanguageCode = source.getCode();
        this.targetLanguageCode = target.getCode();

        // A phrase belongs to one real category, so the "all" entry is left out.
        this.categorySpinner = new CategorySpinner(context);
        this.categorySpinner.reloadCategoriesWithoutAll();
        addView(this.categorySpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.sourceFlag = new ImageView(context);
        this.sourceInput = addInput(source, this.sourceFlag, listener, pad);
        this.targetFlag = new ImageView(context);
        this.targetInput = addInput(target, this.targetFlag, listener, pad);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (editMode) {
            IconButton2 cancel = new IconButton2(context);
            cancel.setSymbol(IconSymbol.Cancel);
            cancel.setText(Strings.get(context, "cancel"));
            cancel.setForeground(Colors.contrast());
            cancel.setOnClickListener(v -> listener.onCancel());
            buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        IconButton2 save = new IconButton2(context, true);
        save.setSymbol(IconSymbol.Save);
        save.setText(Strings.get(context, "save"));
        save.setOnClickListener(v -> listener.onSave());
        buttons.addView(save, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private EditText addInput(Language language, ImageView flag, Listener listener, int pad) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, pad / 2, 0, pad / 2);
        addView(row, rowParams);
        flag.setImageResource(language.getFlagResId());
        row.addView(flag, new LayoutParams(pad * 3, pad * 3));
        EditText input = new EditText(getContext());
        input.setHint(language.getName());
        input.setTextColor(Colors.inputTextColor);
        input.setBackgroundColor(Colors.inputBackgroundColor);
        input.setPadding(pad, pad / 2, pad, pad / 2);
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.onFieldFocus(input);
            }
        });
        LayoutParams inputParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        inputParams.setMargins(pad, 0, 0, 0);
        row.addView(input, inputParams);
        return input;
    }
}
