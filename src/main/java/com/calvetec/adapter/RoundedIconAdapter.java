package com.calvetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;

/**
 * Fixed list of four cards; iconIds and labelIds must keep the same length and order.
 */
public final class RoundedIconAdapter extends RecyclerView.Adapter {
    // Contexto de la aplicación
    private Context context;
    // Id de iconos para las opciones del menú
    private int[] iconIds = { R.drawable.card_image_first, R.drawable.card_image_second, R.drawable.card_image_third, R.drawable.card_image_fourth };
    // Id de los títulos para las opciones del menú
    private int[] labelIds = { R.array.card_texts_first, R.array.card_texts_second, R.array.card_texts_third, R.array.card_texts_fourth };
    // Array de textos para la celda actual
    private String[] labels;
    // Radio de redondeado para las esquinas
    private int cornerRadius = 0;

    // Constructor del adaptador que recibe el contexto
    public RoundedIconAdapter(Context context) {
        this.context = context;
        // Pixel radius used both to round the corners and to crop the right edge.
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.card_corner_radius);
    }

    // Listener de clics en las celdas
    OnCardClickListener clickListener;
    // Método para asignar el listener
    public final void setClickListener(OnCardClickListener listener) {
        this.clickListener = listener;
    }

    // Obtiene el número de ítems (iconos) para mostrar en la lista
    @Override
    public final int getItemCount() {
        // The count comes from iconIds, so labelIds needs at least as many entries.
        return iconIds.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Cells come only from onCreateViewHolder, so the cast holds.
        final CardViewHolder vh = (CardViewHolder) holder;
        // Decodificar el mapa de bits desde el recurso
        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), iconIds[position]);
        // Obtener dimensiones
        int radius = cornerRadius;
        // The bitmap is decoded again on every bind; no cache is kept.
        int width = originalBitmap.getWidth(), height = originalBitmap.getHeight();
        // Crear un nuevo mapa de bits redondeado
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The canvas draws into the new ARGB bitmap, whose transparent pixels form the background
        // outside the mask.
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();

        // Configurar el area
        Rect rect = new Rect(0, 0, width, height);
        // drawRoundRect needs float bounds; the int Rect is kept for drawBitmap.
        RectF rectF = new RectF(rect);

        // Anti-aliasing smooths the curve of the mask.
        paint.setAntiAlias(true);
        // Dibuja un rectángulo redondeado como "máscara"
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Dibujar el mapa de bits original
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, the image is kept only where the mask was drawn, giving it rounded corners.
        canvas.drawBitmap(originalBitmap, null, rect, paint);

        // Liberar el mapa de bits original
        originalBitmap.recycle();

        // Recortar el mapa de bits para eliminar el borde derecho
        Bitmap croppedBitmap = Bitmap.createBitmap(roundedBitmap, 0, 0, width - radius, height);
        // Mostrar el mapa de bits recortado
        vh.image.setImageBitmap(croppedBitmap);

        // Recuperar los títulos de la celda mediante su Id
        labels = context.getResources().getStringArray(labelIds[position]);
        // Each string array needs at least three entries: title, subtitle and button text.
        vh.title.setText(labels[0]);
        vh.subtitle.setText(labels[1]);
        vh.button.setText(labels[2]);
        // Listener para registrar si existe el click
        vh.ripple.setOnRippleCompleteListener(new RippleClickListener(this, vh));
    }

    // Retorna una nueva celda
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflar el layout para cada celda
        return new CardViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_card, parent, false));
    }
}
