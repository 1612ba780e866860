/*
 * Lists languages in a RecyclerView, each with a checkbox, and keeps the selection in the Language
 * objects themselves. bindLanguage sets the name and the checkbox state from the model. The click
 * listener flips the model's selected flag, so the caller reads the choices back from the list it
 * passed in.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranix.captain.R;
import com.zalranix.driver.models.datamodels.Language;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    private final List<Language> languages;

    public LanguageAdapter(Context context, List<Language> languageList) {
        languages = languageList;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View inflatedView = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(inflatedView);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox checkBox;

        LanguageViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.title);
            checkBox = view.findViewById(R.id.cbSelectLanguage);
        }
    }

    /**
     * Inverts the flag instead of reading the checkbox, so the model and the checkbox agree only
     * while they start in step, which bindLanguage ensures by setting the checkbox from the model.
     */
    private static void toggleSelection(Language language, View view) {
        language.setSelected(!language.isSelected());

    }

    public void bindLanguage(LanguageViewHolder holder, int position) {
        Language language = languages.get(position);
        holder.name.setText(language.getName());
        holder.checkBox.setChecked(language.isSelected());
        // A new listener is set on each bind, so a reused row toggles the language now at its
        // position, not an earlier one.
        holder.checkBox.setOnClickListener(v -> {
            toggleSelection(language, v);
        });
    }



    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindLanguage((LanguageViewHolder) holder, position);
    }
}
