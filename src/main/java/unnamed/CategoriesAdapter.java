/*
 * Binds each category to a row that shows its title. Tapping a row starts ImagesActivity with the
 * category's name, code and title as the extras category, code and title. The list is held by
 * reference, so a caller that changes items must notify the adapter itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bridavia.imagensbomdia.R;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;

import java.util.ArrayList;

/** The other categories' grid; a tap opens the images screen with MainActivity.openImages' extras. */
public final class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public ArrayList<CategoriesResponse.Category> items;

    public CategoriesAdapter(Activity activity, ArrayList<CategoriesResponse.Category> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, because binding casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false)) { };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoriesResponse.Category category = items.get(position);
        ((TextView) holder.itemView).setText(category.title);
        // The listener captures this position's category, and rebinding a recycled row replaces
        // the listener, so a tap opens the category the row currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ImagesActivity.class);
            intent.putExtra("category", category.name);
            intent.putExtra("code", category.code);
            intent.putExtra("title", category.title);
            activity.startActivity(intent);
        });
    }
}
