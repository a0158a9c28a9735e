/*
 * Shows chat reply suggestions as a list of text chips and passes the one the user taps, with its
 * position, to a callback. The holder is an inner class so it can use the adapter's context for
 * its font. Each chip stores its position as a view tag while it is bound, and the click handler
 * reads that tag back to find the suggestion.
 */
package product.clicklabs.mivevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.utils.Utils;

import java.util.ArrayList;

import product.clicklabs.mivevex.retrofit.model.FetchChatResponse;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class ChatSuggestionAdapter extends RecyclerView.Adapter<ChatSuggestionAdapter.SuggestionViewHolder> {
    public class SuggestionViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameText;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            nameText.setTypeface(Fonts.labelFont(context));
        }
    }

    public interface Callback {
        void onSuggestionSelected(int position, FetchChatResponse.Suggestion suggestion);
    }

    private ArrayList<FetchChatResponse.Suggestion> suggestions;
    private Context context;
    private Callback callback;
    private int margin;

    public ChatSuggestionAdapter(Context context, ArrayList<FetchChatResponse.Suggestion> suggestions, Callback callback) {
        this.suggestions = suggestions;
        this.context = context;
        this.callback = callback;
        // The margin is scaled once, when the adapter is built, and is used on both sides of every
        // chip.
        this.margin = Utils.getScaledSize(context,10);
    }


    @Override
    public int getItemCount() {
        // Throws if the suggestion list is null.
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder suggestionViewHolder, final int i) {
        FetchChatResponse.Suggestion suggestion = suggestions.get(i);
        suggestionViewHolder.nameText.setTypeface(Fonts.labelFont(context));
        suggestionViewHolder.nameText.setText(suggestion.getSuggestion());
        // The position is stored on the view so the shared click handler can find which suggestion
        // was tapped.
        suggestionViewHolder.nameText.setTag(i);
        suggestionViewHolder.nameText.setOnClickListener(view -> onSuggestionClicked(view));
    }

    private void onSuggestionClicked(View view) {
        try {
            // A tag that is not an Integer or a position that is no longer in the list throws
            // here; the catch below prints it and the callback is not called.
            int pos = (Integer) view.getTag();
            this.callback.onSuggestionSelected(pos,(suggestions.get(pos)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_chat_suggestion, viewGroup, false);

        // Chips wrap their content in both directions, with the scaled margin on both sides.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        v.setLayoutParams(layoutParams);
        return new SuggestionViewHolder(v);

    }
}
