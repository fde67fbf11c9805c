package com.calvetec.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.view.RippleView;

/**
 * Card cell with an image, two texts, a button and a ripple wrapper, inflated from item_card.
 */
final class CardViewHolder extends RecyclerView.ViewHolder {
    // Referencia a la vista del icono
    ImageView image;
    // Referencia al texto de la vista
    TextView subtitle, title;
    // Referencia al botón de la vista
    Button button;
    // Referencia a la vista de onda simulando un clic
    RippleView ripple;
    /**
     * Holds the adapter that created it.
     */
    final RoundedIconAdapter adapter;

    // Constructor que recibe el adaptador y la vista de la celda
    public CardViewHolder(RoundedIconAdapter adapter, View view) {
        // All five ids must exist in item_card, or binding hits a null view.
        super(view);
        this.adapter = adapter;
        this.image = view.findViewById(R.id.card_image);
        this.title = view.findViewById(R.id.card_title);
        this.subtitle = view.findViewById(R.id.card_subtitle);
        this.button = view.findViewById(R.id.card_button);
        // The tap is reported by the ripple's listener, not by the button.
        this.ripple = view.findViewById(R.id.card_ripple);
    }
}
