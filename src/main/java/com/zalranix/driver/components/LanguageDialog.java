/*
 * Lists the language names in a plain ListView, and a tap hands the subclass the name and the code
 * at the same position. Both string arrays are read once, in the constructor.
 */
package com.zalranix.driver.components;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalranix.captain.R;

/** The app's languages (arrays language_name / language_code); a tap reports the name and code. */
public abstract class LanguageDialog extends Dialog {
    public LanguageDialog(Context context) {
        super(context);
        String[] names = context.getResources().getStringArray(R.array.language_name);
        String[] codes = context.getResources().getStringArray(R.array.language_code);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        // Name and code are paired by index. If language_code has fewer entries than
        // language_name, tapping an extra row throws ArrayIndexOutOfBoundsException. A tap does
        // not dismiss the dialog here.
        list.setOnItemClickListener((parent, view, position, id) -> onLanguageSelected(names[position], codes[position]));
        setContentView(list);
    }

    public abstract void onLanguageSelected(String languageName, String languageCode);
}
