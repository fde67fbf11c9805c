/*
 * Holds the image and selection-mark views of one inflated style item, so binding need not look
 * them up again.
 */
package rounded.corners.roundcorner.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import rounded.corners.roundcorner.R;

final class ColorViewHolder extends RecyclerView.ViewHolder {
    ImageView image;

    /**
     * Shown only on the item that matches the adapter's selection.
     */
    View selectedMark;
    final ColorAdapter adapter;

    public ColorViewHolder(ColorAdapter colorAdapter, View view) {
        super(view);
        this.adapter = colorAdapter;
        this.image = (ImageView) view.findViewById(R.id.style_image);
        this.selectedMark = view.findViewById(R.id.selected_mark);
    }
}
