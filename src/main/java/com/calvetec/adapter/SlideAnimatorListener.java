package com.calvetec.adapter;

import android.animation.Animator;

// Listener para las animaciones del adaptador
final class SlideAnimatorListener implements Animator.AnimatorListener {
    /**
     * Position at creation time; it is compared with the list size when the whole set ends.
     */
    final int position;
    final AnimatedAdapter adapter;

    // Constructor que recibe el adaptador y la posición de la celda
    SlideAnimatorListener(AnimatedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Método que se invoca cuando se cancela la animación
    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only the last cell notifies on cancel; like onAnimationEnd it clears the listener, so the
        // end callback that follows does not notify again.
        if (position == adapter.items.size() - 1 && adapter.animationListener != null) {
            // Si se cancela la animación de la última celda, notificar al listener
            adapter.animationListener.onFinished();
            adapter.animationListener = null;
        }
    }

    // Método que se invoca cuando la animación ha terminado
    @Override
    public final void onAnimationEnd(Animator animator) {
        // One listener is added per animated cell, so every one runs when the set ends; the first
        // with position 3 or more, or at the last index, notifies and clears the rest. With 2
        // items, position 1 is the last index and notifies.
        if (position >= 3 || position == adapter.items.size() - 1) {
            // A partir de la cuarta celda o en la última, notificar al listener una sola vez
            if (adapter.animationListener != null) {
                adapter.animationListener.onFinished();
                // Clearing makes later listeners in the same set, and later sets, skip the
                // notification.
                adapter.animationListener = null;
            }
        }
    }

    // Métodos para cumplir con la interfaz del AnimatorListener pero vacíos
    @Override
    public final void onAnimationRepeat(Animator animator) {}

    /**
     * Only end and cancel matter here.
     */
    @Override
    public final void onAnimationStart(Animator animator) {}
}
