/*
 * Handles a tap on one grid item, using the drawable ID, holder and position captured when the
 * item was bound.
 */
package rounded.corners.roundcorner.adapter;

import android.view.View;

final class ColorClickListener implements View.OnClickListener {
    final int color;
    final ColorViewHolder holder;
    final int position;
    final ColorAdapter adapter;

    @Override
    public final void onClick(View view) {
        // Tapping the item that is already chosen does nothing. Otherwise the new mark is shown
        // directly and the old position is rebound, which hides its mark because its ID no longer
        // equals selectedColor.
        if (this.color != this.adapter.selectedColor) {
            this.adapter.selectedColor = this.color;
            this.holder.selectedMark.setVisibility(View.VISIBLE);
            // refresh the previously selected item so its mark is hidden
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            this.adapter.selectedPosition = this.position;
            this.adapter.settings.setStyle(this.color);
        }
    }

    ColorClickListener(ColorAdapter colorAdapter, int color, ColorViewHolder colorViewHolder, int position) {
        this.adapter = colorAdapter;
        this.color = color;
        this.holder = colorViewHolder;
        this.position = position;
    }
}
