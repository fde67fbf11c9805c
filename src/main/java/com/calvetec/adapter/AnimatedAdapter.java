package com.calvetec.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.mode.AppItem;

import java.util.ArrayList;
import java.util.List;

// Adapter con animación de deslizamiento para las celdas
public final class AnimatedAdapter extends RecyclerView.Adapter {
    // Reproductor de animacion
    private AnimatorSet animatorSet = new AnimatorSet();
    // items de la lista
    List<AppItem> items = new ArrayList<>();
    // item click listener
    ItemSelectionListener clickListener;

    // Contexto de la aplicación
    private Context context;
    // Listener que notifica el final de la animación
    AnimationCallback animationListener;

    // Deslizamiento pantalla
    private int slideDistance;
    // Animación de deslizamiento ya mostrada
    private List<Integer> animatedPositions = new ArrayList<>();

    // Constructor que recibe el contexto y la distancia de deslizamiento de la celda
    public AnimatedAdapter(Context context, int distance) {
        // The context is used only to inflate cells; slideDistance is the pixel offset each cell
        // slides left by.
        this.context = context;
        slideDistance = distance;
    }

    // Ejecuta la animación
    public final void startAnimation() {
        // The set is created at construction and never reassigned, so the null check never fails;
        // the animators start only when this is called.
        if (animatorSet != null) animatorSet.start();
    }

    // Listener para la última celda
    public final void setAnimationListener(AnimationCallback listener) {
        // The listener is cleared after its first notification at the end of a slide, so it fires
        // at most once unless set again.
        animationListener = listener;
    }

    // Asigna la lista de items
    public final void setItems(List<AppItem> list) {
        // The list is kept by reference, not copied; changes to it show only after RecyclerView is
        // notified.
        items = list;
    }

    @Override
    public final int getItemCount() {
        // Each position is bound from this list, so the count must match it.
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every cell comes from onCreateViewHolder, so the cast always holds.
        final AnimatedViewHolder vh = (AnimatedViewHolder) holder;
        // Asignar icono como fondo
        vh.icon.setBackgroundDrawable(items.get(position).icon);
        // Asignar nombre del item
        vh.title.setText(items.get(position).name);

        // Animar solo si no se ha ejecutado aun
        if (!animatedPositions.contains(position)) {
            // Marcar item como animado
            animatedPositions.add(position);

            // Animación de deslizamiento hacia la izquierda
            ObjectAnimator slideAnimator =
                ObjectAnimator.ofFloat(vh.itemView, ViewAnimator.TRANSLATION_X, 0, -slideDistance);
            // Efecto de aceleración
            slideAnimator.setInterpolator(new AccelerateInterpolator());
            // Retraso de animación para cada celda
            slideAnimator.setStartDelay(position * 50);
            // Duración de la animación
            slideAnimator.setDuration(100);
            // Agrega la animación al AnimatorSet
            animatorSet.play(slideAnimator);
            // Listener para manejar el final de las animaciones
            animatorSet.addListener(new SlideAnimatorListener(this, position));
        }
        // The click listener is attached only when one is already set at bind time; cells bound
        // earlier keep no listener.
        if (clickListener != null) {
            // Listener de clic en cada celda
            vh.itemView.setOnClickListener(new ItemClickListener(this, vh));
        }
    }

    /**
     * All cells share one view type, so viewType is ignored.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflar el layout de la celda
        return new AnimatedViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_animated, parent, false));
    }
}
