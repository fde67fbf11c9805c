package com.calvetec.adapter;

// Interfaz para comunicar el final de la animación
public interface AnimationCallback {
    /**
     * Called when the slide animation finishes, at most once per listener set.
     */
    void onFinished();
}
